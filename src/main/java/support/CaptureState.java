package support;

import android.app.Activity;
import android.hardware.display.DisplayManager;
import android.view.Display;

import app.quavalin.QuavalinCaptureModule;

// Screen capture state: the module told, recording, shown on another display; the callbacks.
public final class CaptureState {
  public static volatile QuavalinCaptureModule module;
  public static volatile boolean recording;
  public static volatile boolean onOtherDisplay;
  public static CaptureCallback captureCallback;
  public static RecordingCallback recordingCallback;
  public static DisplayWatcher displayWatcher;

  // Unregisters the callbacks and forgets them.
  public static void unregister(Activity activity) {
    if (captureCallback != null) activity.unregisterScreenCaptureCallback(captureCallback);
    if (recordingCallback != null) activity.getWindowManager().removeScreenRecordingCallback(recordingCallback);
    if (displayWatcher != null) activity.getSystemService(DisplayManager.class).unregisterDisplayListener(displayWatcher);
    captureCallback = null;
    recordingCallback = null;
    displayWatcher = null;
  }

  // Whether a display other than the built-in one is present.
  public static boolean hasOtherDisplay(DisplayManager displayManager) {
    for (Display display : displayManager.getDisplays()) {
      if (display.getDisplayId() != Display.DEFAULT_DISPLAY) return true;
    }
    return false;
  }

  public static void setOnOtherDisplay(boolean flag) {
    update(recording, flag);
  }

  // Sets both; the module is told only when recording || onOtherDisplay changes.
  public static void update(boolean recording, boolean display) {
    boolean wasCaptured = CaptureState.recording || onOtherDisplay;
    CaptureState.recording = recording;
    onOtherDisplay = display;
    QuavalinCaptureModule module = CaptureState.module;
    if ((recording || display) != wasCaptured && module != null) module.captured(recording || display);
  }
}
