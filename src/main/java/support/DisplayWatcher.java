package support;

import android.hardware.display.DisplayManager;

import com.facebook.react.uimanager.F_2;

// Any display change: check again whether the screen is shown on another display.
public final class DisplayWatcher implements DisplayManager.DisplayListener {
  private final DisplayManager displayManager;

  public DisplayWatcher(DisplayManager displayManager) { this.displayManager = displayManager; }

  @Override public void onDisplayAdded(int displayId) { F_2.w(F_2.u(displayManager)); }
  @Override public void onDisplayRemoved(int displayId) { F_2.w(F_2.u(displayManager)); }
  @Override public void onDisplayChanged(int displayId) { F_2.w(F_2.u(displayManager)); }
}
