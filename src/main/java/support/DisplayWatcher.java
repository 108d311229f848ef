package support;
import android.hardware.display.DisplayManager;
// SKELETON
public final class DisplayWatcher implements DisplayManager.DisplayListener {
  public DisplayWatcher(DisplayManager displayManager) {}
  @Override public void onDisplayAdded(int displayId) {}
  @Override public void onDisplayRemoved(int displayId) {}
  @Override public void onDisplayChanged(int displayId) {}
}
