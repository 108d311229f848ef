// Stand-in for androidx.core's WindowInsetsControllerCompat before API 30: the decor view's UI flags.
package compat;

import android.view.View;
import android.view.Window;

import input.KeyboardController;

public final class BarControllerLegacy extends BarController {
  private final Window window;

  /**
   * Keyboard controller ignored here; androidx uses it for showing the IME.
   */
  public BarControllerLegacy(Window window, KeyboardController keyboard) {
    this.window = window;
  }

  @Override
  @SuppressWarnings("deprecation")
  public void setLightBars(boolean light) {
    View decor = window.getDecorView();
    int mask = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
    int flags = decor.getSystemUiVisibility();
    decor.setSystemUiVisibility(light ? flags | mask : flags & ~mask);
  }
}
