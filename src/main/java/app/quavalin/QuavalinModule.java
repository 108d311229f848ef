package app.quavalin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Base64;

import app.quavalin.specs.NativeQuavalinSpec;

import com.facebook.react.bridge.ReactApplicationContext;

import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// Random bytes, a description of the device, a small string store and haptic feedback.
public final class QuavalinModule extends NativeQuavalinSpec {

  private static final SecureRandom RANDOM = new SecureRandom();

  private final SharedPreferences prefs;

  public QuavalinModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.prefs = reactContext.getSharedPreferences("quavalin.store", Context.MODE_PRIVATE);
  }

  // The bytes cross the bridge as base64.
  @Override
  public String randomBytes(double count) {
    byte[] bytes = new byte[(int) count];
    RANDOM.nextBytes(bytes);
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }

  @Override
  public String deviceJSON() throws JSONException {
    return new JSONObject()
        .put("platform", "android")
        .put("manufacturer", Build.MANUFACTURER)
        .put("model", Build.MODEL)
        .put("osVersion", Build.VERSION.RELEASE)
        .put("sdk", Build.VERSION.SDK_INT)
        .put("locale", Locale.getDefault().toLanguageTag())
        .toString();
  }

  // A missing key reads as null.
  @Override
  public String getString(String key) {
    return prefs.getString(key, null);
  }

  @Override
  public void setString(String key, String value) {
    prefs.edit().putString(key, value).apply();
  }

  @Override
  public void remove(String key) {
    prefs.edit().remove(key).apply();
  }

  // One pulse whose length follows the style: light is short, heavy long, any other style (medium)
  // in between.
  @Override
  public void haptic(String style) {
    long ms = "light".equals(style) ? 10 : "heavy".equals(style) ? 40 : 20;
    getReactApplicationContext().getSystemService(Vibrator.class)
        .vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
  }
}
