package com.facebook.react.uimanager;

import android.app.Activity;
import android.hardware.display.DisplayManager;
import android.view.Display;

import app.quavalin.QuavalinCaptureModule;

import support.CaptureCallback;
import support.DisplayWatcher;
import support.RecordingCallback;

// Screen capture state: b the module told, c recording, d_2 on another display; e/f/g the callbacks.
public final class F_2 {
  public static volatile QuavalinCaptureModule b;
  public static volatile boolean c;
  public static volatile boolean d_2;
  public static CaptureCallback e;
  public static RecordingCallback f;
  public static DisplayWatcher g;

  // Unregisters the callbacks and forgets them.
  public static void f(Activity activity) {
    if (e != null) activity.unregisterScreenCaptureCallback(e);
    if (f != null) activity.getWindowManager().removeScreenRecordingCallback(f);
    if (g != null) activity.getSystemService(DisplayManager.class).unregisterDisplayListener(g);
    e = null;
    f = null;
    g = null;
  }

  // Whether a display other than the built-in one is present.
  public static boolean u(DisplayManager displayManager) {
    for (Display display : displayManager.getDisplays()) {
      if (display.getDisplayId() != Display.DEFAULT_DISPLAY) return true;
    }
    return false;
  }

  // Sets d_2.
  public static void w(boolean flag) {
    update(c, flag);
  }

  // Sets c and d_2; the module is told only when c || d_2 changes.
  public static void update(boolean recording, boolean display) {
    boolean wasCaptured = c || d_2;
    c = recording;
    d_2 = display;
    QuavalinCaptureModule module = b;
    if ((c || d_2) != wasCaptured && module != null) module.captured(c || d_2);
  }
}
