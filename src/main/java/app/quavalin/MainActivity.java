/*
 * Hosts the React screen and ties window-level behaviour to the activity lifecycle. onCreate
 * reports the launch intent, puts backCallback on the back dispatcher, switches off the base
 * activity's own back callback through reflection, styles the system bars from the current night
 * mode and attaches the layout listener that onDestroy removes again. onStart clears earlier
 * capture listeners through CaptureState.unregister, then stores new screen-capture,
 * screen-recording and display listeners in CaptureState's shared static fields, and onStop calls
 * unregister again. Configuration changes re-run the bar styling.
 */
package app.quavalin;

import compat.BarControllerApi30;
import compat.BarControllerLegacy;

import input.KeyboardController;

import support.BackCallback;
import support.CaptureCallback;
import support.CaptureState;
import support.DisplayWatcher;
import support.LayoutListener;
import support.RecordingCallback;
import support.RemindersCompanion;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;

import react.ReactBaseActivity;

import java.lang.reflect.Field;

public final class MainActivity extends ReactBaseActivity {

  /**
   * Boxed, so it is null until something assigns it; volatile makes a write from one thread
   * visible to reads on any other.
   */
  public static volatile Boolean lastKnownState;

  // Toggled by QuavalinSystemModule.setBackEnabled.
  public final BackCallback backCallback = new BackCallback(false);

  /**
   * Built with this activity, added to the decor view's tree observer in onCreate and removed in
   * onDestroy.
   */
  public final LayoutListener layoutListener = new LayoutListener(this);

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Report the launch intent only on a fresh start, not on recreation.
    if (savedInstanceState == null) {
      // The flag is false here and true in onNewIntent, the only two call sites in this activity.
      RemindersCompanion.handleIntent(getIntent(), false);
    }
    super.onCreate(savedInstanceState);

    // Passing this as the lifecycle owner lets the dispatcher drop the callback when the activity
    // is destroyed. The callback starts disabled, so back presses fall through until
    // setBackEnabled turns it on.
    getOnBackPressedDispatcher().addCallback(this, backCallback);

    // Switch off the base activity's own back callback, so it does not take
    // the back gesture on its own.
    OnBackPressedCallback fallback = null;
    try {
      Class<?> host = ReactBaseActivity.class;
      // getDeclaredField looks only at ReactBaseActivity itself, not its superclasses, so if the
      // field is not declared there the lookup throws and fallback stays null.
      Field field = host.getDeclaredField("mBackPressedCallback");
      field.setAccessible(true);
      Object value = field.get(this);
      // instanceof also rejects a null field value.
      if (value instanceof OnBackPressedCallback) {
        fallback = (OnBackPressedCallback) value;
      }
    } catch (Exception ignored) {
      // The field may be missing; the callback then stays as it is.
    }
    if (fallback != null) {
      fallback.setEnabled(false);
    }

    Configuration cfg = getResources().getConfiguration();
    updateSystemBarStyle(cfg);
    getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  @Override
  public final void onDestroy() {
    ViewTreeObserver viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
    // Removing a listener from an observer that is no longer alive throws IllegalStateException,
    // so a dead observer is skipped.
    if (viewTreeObserver.isAlive()) {
      viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
    }
    super.onDestroy();
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Later getIntent calls then return this intent instead of the launch intent.
    setIntent(intent);
    RemindersCompanion.handleIntent(intent, true);
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateSystemBarStyle(newConfig);
  }

  // Light icons in dark mode, dark icons in light mode.
  public final void updateSystemBarStyle(Configuration configuration) {
    int modes = configuration.uiMode;
    // Only the night bits are compared: UI_MODE_NIGHT_YES gives setLightBars(false), while
    // NIGHT_NO or NIGHT_UNDEFINED give setLightBars(true).
    boolean isDarkMode = (modes & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    Window window = getWindow();
    // A new keyboard and bar controller is built on each call and none is kept.
    KeyboardController keyboardController = new KeyboardController(getWindow().getDecorView());
    (Build.VERSION.SDK_INT >= 30
        ? new BarControllerApi30(window, keyboardController)
        : new BarControllerLegacy(window, keyboardController)).setLightBars(!isDarkMode);
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Runs before any new registration below, matching the call in onStop.
    CaptureState.unregister(this);
    int sdk = Build.VERSION.SDK_INT;
    RecordingCallback recordingCallback = null;
    if (sdk >= 34) {
      CaptureCallback captureCallback;
      try {
        captureCallback = new CaptureCallback();
        // Needs API 34. If it throws, null is stored in CaptureState.captureCallback.
        registerScreenCaptureCallback(getMainExecutor(), captureCallback);
      } catch (Exception e) {
        captureCallback = null;
      }
      CaptureState.captureCallback = captureCallback;
    }
    if (Build.VERSION.SDK_INT >= 35) {
      try {
        RecordingCallback callback = new RecordingCallback();
        // Returns the current recording state as well as adding the callback, so the state is
        // known without waiting for a change.
        int recordingState = getWindowManager().addScreenRecordingCallback(getMainExecutor(), callback);
        boolean captured = false;
        boolean recording = recordingState == WindowManager.SCREEN_RECORDING_STATE_VISIBLE;
        // Read before recording is overwritten. For example, if it was false and recording becomes
        // true while onOtherDisplay is false, captured becomes true and module.captured(true)
        // fires. If another display already counted as captured, nothing fires.
        boolean wasCaptured = CaptureState.recording || CaptureState.onOtherDisplay;
        CaptureState.recording = recording;
        if (CaptureState.recording || CaptureState.onOtherDisplay) {
          captured = true;
        }
        if (captured != wasCaptured) {
          QuavalinCaptureModule module = CaptureState.module;
          if (module != null) {
            module.captured(captured);
          }
        }
        recordingCallback = callback;
      } catch (Exception e) {
        // Recording detection stays off when the callback cannot be added.
      }
      // Null when adding the callback failed.
      CaptureState.recordingCallback = recordingCallback;
    }
    DisplayManager displayManager = getSystemService(DisplayManager.class);
    if (displayManager != null) {
      DisplayWatcher displayWatcher = new DisplayWatcher(displayManager);
      // The main-looper handler delivers display events on the main thread.
      displayManager.registerDisplayListener(displayWatcher, new Handler(Looper.getMainLooper()));
      CaptureState.displayWatcher = displayWatcher;
      // Sets the starting value from the displays present now, because the listener reports only
      // later changes.
      CaptureState.setOnOtherDisplay(CaptureState.hasOtherDisplay(displayManager));
    }
  }

  @Override
  public final void onStop() {
    CaptureState.unregister(this);
    super.onStop();
  }
}
