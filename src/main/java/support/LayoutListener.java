/*
 * Runs on every global layout. It reads the decor view's root insets and treats a positive IME
 * bottom inset as a shown keyboard. MainActivity.lastKnownState holds the last state seen, so only
 * changes are sent, through the current QuavalinSystemModule.
 */
package support;

import android.app.Activity;
import android.view.ViewTreeObserver;

import androidx.core.view.WindowInsetsCompat;

import app.quavalin.MainActivity;
import app.quavalin.QuavalinSystemModule;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import compat.InsetsState;
import compat.InsetsLookup;

// Tells JS as "QuavalinKeyboard" when the keyboard (IME) shows or hides.
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  private final Activity activity;

  public LayoutListener(Activity activity) { this.activity = activity; }

  @Override
  public void onGlobalLayout() {
    InsetsState insets = InsetsLookup.rootInsets(activity.getWindow().getDecorView());
    // Missing root insets count as a hidden keyboard.
    boolean visible = insets != null && insets.impl.getInsets(WindowInsetsCompat.Type.ime()).bottom > 0;
    // A null stored state never equals the Boolean, so the first layout after it is reported.
    if (Boolean.valueOf(visible).equals(MainActivity.lastKnownState)) return;
    // The state is stored before the module check, so a change seen while no module is current is
    // never sent later.
    MainActivity.lastKnownState = visible;
    QuavalinSystemModule module = QuavalinSystemModule.current;
    if (module == null) return;
    WritableMap event = Arguments.createMap();
    event.putBoolean("visible", visible);
    module.getReactApplicationContext().emitDeviceEvent("QuavalinKeyboard", event);
  }
}
