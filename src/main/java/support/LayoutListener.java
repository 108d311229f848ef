package support;
import android.app.Activity;
import android.view.ViewTreeObserver;
// SKELETON
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public LayoutListener(Activity activity) {}
  @Override public void onGlobalLayout() {}
}
