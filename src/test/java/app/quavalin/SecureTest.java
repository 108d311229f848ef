/*
 * Tests the secure module's lock status, biometric prompt and encrypted secret store. authStatus
 * gives none without a secure lock screen, credential with one, and biometric when biometrics can
 * also authenticate. authenticate rejects when there is no activity, and once a prompt has
 * settled, later callbacks change nothing. Secrets live in the "quavalin.secure" preferences under
 * "s." plus the name.
 */
package app.quavalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.util.Base64;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SecureTest {
  private final QuavalinSecureModule secure = TestHost.module("NativeQuavalinSecure");

  @Test
  public void authStatusFollowsLockScreenAndBiometrics() {
    ShadowKeyguardManager keyguard = shadowOf(TestHost.app().getSystemService(KeyguardManager.class));
    ShadowBiometricManager biometrics = Shadow.extract(TestHost.app().getSystemService(BiometricManager.class));
    keyguard.setIsDeviceSecure(false);
    assertEquals("none", secure.authStatus());
    keyguard.setIsDeviceSecure(true);
    biometrics.setCanAuthenticate(false);
    assertEquals("credential", secure.authStatus());
    biometrics.setCanAuthenticate(true);
    assertEquals("biometric", secure.authStatus());
  }

  @Test
  public void authenticateSettlesOnceFromThePrompt() {
    TestHost.RecordingPromise noActivity = new TestHost.RecordingPromise();
    secure.authenticate("Unlock", "", noActivity);
    // With no launched activity, the promise is rejected with the code quavalin_auth.
    assertEquals(List.of("quavalin_auth"), noActivity.rejected);

    TestHost.launch();
    TestHost.RecordingPromise ok = new TestHost.RecordingPromise();
    secure.authenticate("Unlock", "Journal", ok);
    ShadowBiometricPrompt.failCurrentSessionOnce(); // a rejected finger keeps the prompt open
    // The failed attempt leaves the promise unsettled, so the later success still resolves true.
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    assertEquals(true, ok.await());

    TestHost.RecordingPromise cancelled = new TestHost.RecordingPromise();
    secure.authenticate("Unlock", "", cancelled);
    // The prompt's callback is taken out by reflection so it can be called again after the error.
    Object session = ReflectionHelpers.getStaticField(ShadowBiometricPrompt.class, "currentAuthenticateSession");
    BiometricPrompt.AuthenticationCallback callback = ReflectionHelpers.getField(session, "callback");
    ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "");
    assertEquals(false, cancelled.await());
    // A late success after the cancel must not resolve a second time, so resolved still holds only
    // false.
    callback.onAuthenticationSucceeded(null);
    assertEquals(List.of(false), cancelled.resolved);
  }

  @Test
  public void secretsAreStoredEncryptedUnderTheirName() {
    String plain = Base64.encodeToString("hello".getBytes(), Base64.NO_WRAP);
    secure.setSecret("pin", plain, new TestHost.RecordingPromise());
    assertEquals(plain, get("pin"));
    SharedPreferences prefs = TestHost.app().getSharedPreferences("quavalin.secure", 0);
    String blob = prefs.getString("s.pin", null);
    // The stored blob, once Base64-decoded, must not contain the plain text.
    assertFalse(new String(Base64.decode(blob, 0)).contains("hello"));
    prefs.edit().putString("s.other", blob).apply();
    // Copying the blob to another name reads back null, so a stored value only opens under the
    // name it was written for.
    assertNull(get("other"));
    secure.deleteSecret("pin", new TestHost.RecordingPromise());
    assertNull(get("pin"));
    // A name that was never set also reads null.
    assertNull(get("unknown"));
  }

  private Object get(String name) {
    TestHost.RecordingPromise p = new TestHost.RecordingPromise();
    secure.getSecret(name, p);
    return p.await();
  }
}
