// Stand-in for androidx.core's WindowInsetsControllerCompat implementation base: bar icon style.
package compat;

public abstract class BarController {
  // Dark icons for a light background when light is true, light icons otherwise.
  public abstract void setLightBars(boolean light);
}
