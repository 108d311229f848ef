package support;
import androidx.activity.OnBackPressedCallback;
// SKELETON
public final class BackCallback extends OnBackPressedCallback {
  public BackCallback(boolean enabled) { super(enabled); }
  @Override public void handleOnBackPressed() {}
}
