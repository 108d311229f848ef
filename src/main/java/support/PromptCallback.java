package support;
import android.hardware.biometrics.BiometricPrompt;
import com.facebook.react.bridge.Promise;
import runtime.BooleanHolder;
// SKELETON
public final class PromptCallback extends BiometricPrompt.AuthenticationCallback {
  public PromptCallback(BooleanHolder holder, Promise promise) {}
}
