package app.quavalin;

import compat.InsetsLookup;
import compat.InsetsState;

import support.SystemCompanion;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;

import app.quavalin.specs.NativeQuavalinSystemSpec;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;

import graphics.EdgeInsets;

// Bridge for the navigation mode, the reduced-motion setting and the
// activity-level back callback.
public final class QuavalinSystemModule extends NativeQuavalinSystemSpec {

  public static final String NAME = "NativeQuavalinSystem";

  // The most recently created module; cleared again in invalidate().
  public static volatile QuavalinSystemModule current = null;

  public static final SystemCompanion Companion = new SystemCompanion();

  public QuavalinSystemModule(ReactApplicationContext reactContext) {
    super(reactContext);
    // The last module constructed wins.
    current = this;
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public void invalidate() {
    // Only clear the field if it still points here, so an older module does not clear a newer one.
    if (current == this) current = null;
    super.invalidate();
  }

  /**
   * This only has an effect while the current activity is a MainActivity. Otherwise it is a no-op.
   */
  private static void applyBackEnabled(QuavalinSystemModule self, boolean enabled) {
    Activity activity = self.getReactApplicationContext().getCurrentActivity();
    if (activity instanceof MainActivity) {
      ((MainActivity) activity).backCallback.setEnabled(enabled);
    }
  }

  // Does nothing while no React instance is active.
  public final void emitBack(String phase, float progress, String edge) {
    if (!getReactApplicationContext().hasActiveReactInstance()) return;
    WritableMap event = Arguments.createMap();
    event.putString("phase", phase);
    // WritableMap stores numbers as doubles, so the float is widened.
    event.putDouble("progress", (double) progress);
    event.putString("edge", edge);
    getReactApplicationContext().emitDeviceEvent("QuavalinBack", event);
  }

  @Override
  public String navigationMode() {
    Activity activity = getReactApplicationContext().getCurrentActivity();
    Window window = activity == null ? null : activity.getWindow();
    View view = window == null ? null : window.getDecorView();
    InsetsState insets = view == null ? null : InsetsLookup.rootInsets(view);
    // Without an activity, window or insets, the mode reads as gesture.
    if (insets == null) return "gesture";
    // Gesture navigation leaves no tappable insets at the bottom or the sides.
    EdgeInsets nav = insets.impl.getInsets(WindowInsetsCompat.Type.tappableElement());
    boolean gestural =
        nav.bottom <= 0 && nav.left <= 0 && nav.right <= 0;
    return gestural ? "gesture" : "buttons";
  }

  @Override
  public boolean reduceMotion() {
    // Transitions switched off system-wide count as reduced motion.
    float scale =
        Settings.Global.getFloat(
            getReactApplicationContext().getContentResolver(),
            "transition_animation_scale",
            1.0f);
    // A missing setting defaults to 1.0. Only exactly zero counts as reduced motion.
    return scale == 0.0f;
  }

  @Override
  public void setBackEnabled(boolean enabled) {
    // runOnUiThread runs inline when already on the UI thread, otherwise it posts.
    UiThreadUtil.runOnUiThread(() -> applyBackEnabled(this, enabled));
  }
}
