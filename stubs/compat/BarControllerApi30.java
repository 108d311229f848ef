// Stand-in for androidx.core's WindowInsetsControllerCompat on API 30+: the window's insets controller.
package compat;

import android.view.Window;
import android.view.WindowInsetsController;

import input.KeyboardController;

public final class BarControllerApi30 extends BarController {
  private final Window window;

  /**
   * The keyboard controller is ignored here; androidx keeps it for the IME.
   */
  public BarControllerApi30(Window window, KeyboardController keyboard) {
    this.window = window;
  }

  @Override
  public void setLightBars(boolean light) {
    int mask = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
    window.getInsetsController().setSystemBarsAppearance(light ? mask : 0, mask);
  }
}
