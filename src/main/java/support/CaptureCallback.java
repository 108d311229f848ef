package support;
import android.app.Activity;
// SKELETON
public final class CaptureCallback implements Activity.ScreenCaptureCallback {
  @Override public void onScreenCaptured() {}
}
