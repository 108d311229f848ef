package com.facebook.react.uimanager;
import android.app.Activity;
import android.hardware.display.DisplayManager;
import app.quavalin.QuavalinCaptureModule;
import support.CaptureCallback;
import support.DisplayWatcher;
import support.RecordingCallback;
// SKELETON
public final class F_2 {
  public static volatile QuavalinCaptureModule b;
  public static volatile boolean c;
  public static volatile boolean d_2;
  public static CaptureCallback e;
  public static RecordingCallback f;
  public static DisplayWatcher g;
  public static void f(Activity activity) {}
  public static boolean u(DisplayManager displayManager) { return false; }
  public static void w(boolean flag) {}
}
