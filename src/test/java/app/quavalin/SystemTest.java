/*
 * Drives MainActivity and the system module through back gestures reported to JS, bar icons
 * following night mode, the navigation mode, reduced motion and keyboard visibility events. Insets
 * are planted with rootInsets, and events bound for JS are read back by name and key.
 */
package app.quavalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.provider.Settings;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedDispatcher;

import com.facebook.react.bridge.WritableMap;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

// Back, bar style, navigation mode, reduced motion and the layout listener.
@RunWith(RobolectricTestRunner.class)
public class SystemTest {
  // The values under key of the events emitted to JS under this name.
  static List<Object> values(String event, String key) {
    // Each payload is a WritableMap, and a missing key gives null in the list; the list keeps the
    // order of emission.
    return TestHost.events(event).stream().map(e -> ((WritableMap) e).toHashMap().get(key)).toList();
  }

  // What the decor view's root window insets report from now on.
  private static void rootInsets(MainActivity activity, int type, int bottom) {
    WindowInsets insets = new WindowInsets.Builder().setInsets(type, Insets.of(0, 0, 0, bottom)).build();
    // Written by reflection into the ViewRootImpl's mLastWindowInsets field, where the root insets
    // are read from; every other type and side stays zero.
    Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
    ReflectionHelpers.setField(root, "mLastWindowInsets", insets);
  }

  @Test
  public void backGoesToJsWhileEnabled() {
    MainActivity activity = TestHost.launch().get();
    QuavalinSystemModule module = TestHost.module("NativeQuavalinSystem");
    OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
    // While back is enabled, each back phase goes to JS as a QuavalinBack event instead of closing
    // the activity.
    module.setBackEnabled(true);
    dispatcher.dispatchOnBackStarted(new BackEventCompat(0, 0, 0.1f, BackEventCompat.EDGE_RIGHT));
    dispatcher.dispatchOnBackProgressed(new BackEventCompat(0, 0, 0.5f, BackEventCompat.EDGE_RIGHT));
    dispatcher.dispatchOnBackCancelled();
    dispatcher.onBackPressed();
    assertEquals(List.of("started", "progress", "cancelled", "pressed"), values("QuavalinBack", "phase"));
    // Cancel and press carry no BackEventCompat, so their edge is none, while start and progress
    // report the right edge they were given.
    assertEquals(List.of("right", "right", "none", "none"), values("QuavalinBack", "edge"));
    assertEquals(0.5, values("QuavalinBack", "progress").get(1));
    assertFalse(activity.isFinishing());

    module.setBackEnabled(false);
    // Once disabled, back falls through to default handling: there is no new event and no
    // hardwareBackPress, and the activity finishes.
    dispatcher.onBackPressed();
    assertEquals(4, TestHost.events("QuavalinBack").size());
    assertTrue(TestHost.events("hardwareBackPress").isEmpty());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void barIconsFollowNightMode() {
    ActivityController<MainActivity> controller = TestHost.launch();
    WindowInsetsController bars = controller.get().getWindow().getInsetsController();
    int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
    // In day mode both light-bar bits are set, which gives dark icons; under night qualifiers both
    // are cleared.
    assertEquals(light, bars.getSystemBarsAppearance() & light);
    RuntimeEnvironment.setQualifiers("+night");
    controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    assertEquals(0, bars.getSystemBarsAppearance() & light);
  }

  @Test
  public void navigationModeFromTappableInsets() {
    QuavalinSystemModule module = TestHost.module("NativeQuavalinSystem");
    // With no activity launched yet, the mode reads as gesture.
    assertEquals("gesture", module.navigationMode());
    MainActivity activity = TestHost.launch().get();
    rootInsets(activity, WindowInsets.Type.tappableElement(), 48);
    // A 48-pixel tappable bottom inset means a button bar, and a zero inset goes back to gesture.
    assertEquals("buttons", module.navigationMode());
    rootInsets(activity, WindowInsets.Type.tappableElement(), 0);
    assertEquals("gesture", module.navigationMode());
  }

  @Test
  public void reduceMotionOnlyAtZeroScale() {
    QuavalinSystemModule module = TestHost.module("NativeQuavalinSystem");
    String key = Settings.Global.TRANSITION_ANIMATION_SCALE;
    // A transition scale of 0 turns reduced motion on, and 1 leaves it off.
    Settings.Global.putFloat(TestHost.app().getContentResolver(), key, 0f);
    assertTrue(module.reduceMotion());
    Settings.Global.putFloat(TestHost.app().getContentResolver(), key, 1f);
    assertFalse(module.reduceMotion());
  }

  @Test
  public void keyboardChangesReachJsUntilDestroyed() {
    // The field is static and outlives an activity, so it is cleared to make launch report the
    // first state.
    MainActivity.lastKnownState = null;
    ActivityController<MainActivity> controller = TestHost.launch();
    MainActivity activity = controller.get();
    ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
    rootInsets(activity, WindowInsets.Type.ime(), 300);
    observer.dispatchOnGlobalLayout();
    observer.dispatchOnGlobalLayout();
    rootInsets(activity, WindowInsets.Type.ime(), 0);
    observer.dispatchOnGlobalLayout();
    // Trace: launch reports false while the IME inset is unset, 300 gives true, the repeated 300
    // sends nothing and 0 gives false, so only changes are emitted.
    assertEquals(List.of(false, true, false), values("QuavalinKeyboard", "visible"));

    rootInsets(activity, WindowInsets.Type.ime(), 300);
    // After destroy the layout listener no longer emits, so the changed 300 inset adds no fourth
    // event.
    controller.pause().stop().destroy();
    observer.dispatchOnGlobalLayout();
    assertEquals(3, TestHost.events("QuavalinKeyboard").size());
  }
}
