/*
 * Stores named secrets, given as Base64, in a private SharedPreferences file after encrypting them
 * with an AES-256 GCM key held in Android Keystore under a fixed alias. It also reports and runs
 * device authentication. setSecret encrypts with a fresh IV, binds the name as associated data and
 * stores the IV followed by the ciphertext. getSecret splits that blob and decrypts it, and key()
 * creates the key on first use. authStatus returns "none", "credential" or "biometric".
 * authenticate shows a system prompt that accepts biometrics or the device credential.
 */
package app.quavalin;

import support.PromptCallback;
import support.SecureCompanion;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import app.quavalin.specs.NativeQuavalinSecureSpec;

import compat.Api30Calls;

import runtime.BooleanHolder;

import text.TextCharsets;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UiThreadUtil;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class QuavalinSecureModule extends NativeQuavalinSecureSpec {

  public static final String NAME = "NativeQuavalinSecure";

  /**
   * A different alias selects a different key, so values stored under the old key would no longer
   * decrypt and getSecret would return null.
   */
  private static final String ALIAS = "quavalin.secrets.v1";
  private static final String KEYSTORE = "AndroidKeyStore";
  private static final String TRANSFORMATION = "AES/GCM/NoPadding";
  /**
   * getSecret treats the first 12 bytes of each stored blob as the IV, so this must match the
   * length of the IV the cipher produces in setSecret.
   */
  private static final int IV_BYTES = 12;
  /**
   * A secret named "token" is stored under the preference key "s.token".
   */
  private static final String PREFIX = "s.";

  public static final SecureCompanion Companion = new SecureCompanion();

  private final SharedPreferences prefs;

  public QuavalinSecureModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.prefs = reactContext.getSharedPreferences("quavalin.secure", Context.MODE_PRIVATE);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public String authStatus() {
    KeyguardManager km = getReactApplicationContext().getSystemService(KeyguardManager.class);
    // Without a secure lock screen the result is "none" before biometrics are checked at all.
    if (km == null || !km.isDeviceSecure()) return "none";
    BiometricManager bm = getReactApplicationContext().getSystemService(BiometricManager.class);
    if (bm == null) return "credential";
    int modes = Build.VERSION.SDK_INT >= 30
        ? Api30Calls.canAuthenticate(bm)
        : bm.canAuthenticate();
    // Any other result, such as no hardware or nothing enrolled, still gives "credential", because
    // the device is known to be secure here.
    return modes == BiometricManager.BIOMETRIC_SUCCESS ? "biometric" : "credential";
  }

  @Override
  public void authenticate(
      String title,
      String subtitle,
      Promise promise) {
    // The prompt needs a visible activity, so a missing one rejects at once without touching the
    // UI thread.
    Activity activity = getReactApplicationContext().getCurrentActivity();
    if (activity == null) {
      promise.reject("quavalin_auth", "no activity to show the prompt over");
      return;
    }
    // The prompt is built and shown on the UI thread.
    UiThreadUtil.runOnUiThread(() -> showPrompt(activity, title, subtitle, promise));
  }

  private static void showPrompt(Activity activity, String title, String subtitle, Promise promise) {
    try {
      BiometricPrompt.Builder builder = new BiometricPrompt.Builder(activity).setTitle(title);
      if (subtitle.length() > 0) builder.setSubtitle(subtitle);
      if (Build.VERSION.SDK_INT >= 30) {
        Api30Calls.allowCredential(builder);
      } else {
        //noinspection deprecation
        builder.setDeviceCredentialAllowed(true);
      }
      BooleanHolder isResolved = new BooleanHolder();
      // The CancellationSignal is not kept anywhere, so nothing here can cancel the prompt once it
      // is shown.
      builder.build().authenticate(
          new CancellationSignal(),
          activity.getMainExecutor(),
          new PromptCallback(isResolved, promise));
    } catch (Exception e) {
      // Failures while building or showing the prompt reject with the exception's message.
      promise.reject("quavalin_auth", e.getMessage(), e);
    }
  }

  private SecretKey key()
      throws IOException, InvalidAlgorithmParameterException,
          KeyStoreException, NoSuchAlgorithmException,
          NoSuchProviderException, UnrecoverableKeyException,
          CertificateException {
    KeyStore store = KeyStore.getInstance(KEYSTORE);
    // The Android Keystore needs load(null) before use.
    store.load(null);
    Key existing = store.getKey(ALIAS, null);
    // A missing entry gives null and falls through to key generation.
    if (existing instanceof SecretKey) return (SecretKey) existing;

    KeyGenerator generator = KeyGenerator.getInstance(
        KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
    generator.init(
        new KeyGenParameterSpec.Builder(
                ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build());
    // The generated key is saved in the keystore under ALIAS, so later calls return it from
    // getKey.
    return generator.generateKey();
  }

  @Override
  public void getSecret(String name, Promise promise) {
    // An unknown name resolves to null.
    String stored = prefs.getString(PREFIX + name, null);
    if (stored == null) {
      promise.resolve(null);
      return;
    }
    try {
      byte[] blob = Base64.decode(stored, Base64.NO_WRAP);
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(
          Cipher.DECRYPT_MODE,
          key(),
          new GCMParameterSpec(128, blob, 0, IV_BYTES));
      // The associated data must equal the name used in setSecret. A blob copied under another
      // name fails the tag check and reads as null.
      cipher.updateAAD(name.getBytes(TextCharsets.UTF_8));
      // For a 5-byte secret the blob holds 12 IV bytes plus 5 ciphertext bytes plus a 16-byte tag,
      // 33 bytes in all, and bytes 12 to 32 are decrypted.
      byte[] plain = cipher.doFinal(blob, IV_BYTES, blob.length - IV_BYTES);
      promise.resolve(Base64.encodeToString(plain, Base64.NO_WRAP));
    } catch (Exception e) {
      // A value that cannot be decrypted reads as absent, not as an error.
      promise.resolve(null);
    }
  }

  @Override
  public void setSecret(String name, String base64, Promise promise) {
    try {
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      // No IV is supplied, so the cipher generates a new one on each call and getIV returns it.
      cipher.init(Cipher.ENCRYPT_MODE, key());
      cipher.updateAAD(name.getBytes(TextCharsets.UTF_8));
      byte[] iv = cipher.getIV();
      byte[] cipherText = cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP));
      // Builds the blob as the IV followed by the ciphertext with its tag, the layout getSecret
      // expects.
      byte[] blob = Arrays.copyOf(iv, iv.length + cipherText.length);
      System.arraycopy(cipherText, 0, blob, iv.length, cipherText.length);
      // apply writes to disk in the background, so the promise resolves before the write is
      // finished.
      prefs.edit().putString(PREFIX + name, Base64.encodeToString(blob, Base64.NO_WRAP)).apply();
      promise.resolve(null);
    } catch (Exception e) {
      promise.reject("quavalin_secure", e.getMessage(), e);
    }
  }

  @Override
  public void deleteSecret(String name, Promise promise) {
    // Removing a name that is not stored changes nothing. The keystore key is kept.
    prefs.edit().remove(PREFIX + name).apply();
    promise.resolve(null);
  }
}
