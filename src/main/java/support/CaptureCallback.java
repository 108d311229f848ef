package support;

import android.app.Activity;

import app.quavalin.QuavalinCaptureModule;

import com.facebook.react.uimanager.F_2;

// A screenshot was taken: JS gets "QuavalinScreenshot".
public final class CaptureCallback implements Activity.ScreenCaptureCallback {
  @Override
  public void onScreenCaptured() {
    QuavalinCaptureModule module = F_2.b;
    if (module != null) module.getReactApplicationContext().emitDeviceEvent("QuavalinScreenshot", null);
  }
}
