package support;

import android.hardware.display.DisplayManager;

// Any display change: check again whether the screen is shown on another display.
public final class DisplayWatcher implements DisplayManager.DisplayListener {
  private final DisplayManager displayManager;

  public DisplayWatcher(DisplayManager displayManager) { this.displayManager = displayManager; }

  private void check() { CaptureState.setOnOtherDisplay(CaptureState.hasOtherDisplay(displayManager)); }

  @Override public void onDisplayAdded(int displayId) { check(); }
  @Override public void onDisplayRemoved(int displayId) { check(); }
  @Override public void onDisplayChanged(int displayId) { check(); }
}
