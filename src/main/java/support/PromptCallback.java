package support;

import android.hardware.biometrics.BiometricPrompt;

import com.facebook.react.bridge.Promise;

import runtime.BooleanHolder;

// Settles the authenticate promise once: true on success, false on an error (cancel, lockout, ...).
// A single failed attempt leaves the prompt open, so it settles nothing.
public final class PromptCallback extends BiometricPrompt.AuthenticationCallback {
  private final BooleanHolder holder;
  private final Promise promise;

  public PromptCallback(BooleanHolder holder, Promise promise) {
    this.holder = holder;
    this.promise = promise;
  }

  private void settle(boolean ok) {
    if (holder.element) return;
    holder.element = true;
    promise.resolve(ok);
  }

  @Override public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) { settle(true); }

  @Override public void onAuthenticationError(int code, CharSequence message) { settle(false); }
}
