/*
 * Android calls this when a screenshot is taken. The event goes out, with no payload, through the
 * module CaptureState holds.
 */
package support;

import android.app.Activity;

import app.quavalin.QuavalinCaptureModule;

// A screenshot was taken: JS gets "QuavalinScreenshot".
public final class CaptureCallback implements Activity.ScreenCaptureCallback {
  @Override
  public void onScreenCaptured() {
    QuavalinCaptureModule module = CaptureState.module;
    // Until a capture module's start() has run, none is set and screenshots go unreported.
    if (module != null) module.getReactApplicationContext().emitDeviceEvent("QuavalinScreenshot", null);
  }
}
