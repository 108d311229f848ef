// Stand-in for androidx's API 30 biometric calls: strong biometrics, or the device credential.
package compat;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

public final class Api30Calls {
  private Api30Calls() {}

  public static int canAuthenticate(BiometricManager manager) {
    return manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
  }

  public static void allowCredential(BiometricPrompt.Builder builder) {
    builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG
        | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
  }
}
