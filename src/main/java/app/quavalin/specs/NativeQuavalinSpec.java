/*
 * Abstract React Native module contract under NativeQuavalin. Three blocking calls return strings
 * directly to JavaScript, and three asynchronous calls return nothing and take no Promise.
 */
package app.quavalin.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import org.json.JSONException;

public abstract class NativeQuavalinSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeQuavalin";
  public NativeQuavalinSpec(ReactApplicationContext context) { super(context); }
  @Override public String getName() { return NAME; }
  /**
   * count arrives as a double from JavaScript, and the result is returned as a string rather than
   * as raw bytes.
   */
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String randomBytes(double count);
  /**
   * JSONException is declared so implementations can assemble the string with org.json without
   * catching it.
   */
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String deviceJSON() throws JSONException;
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String getString(String key);
  @ReactMethod public abstract void setString(String key, String value);
  @ReactMethod public abstract void remove(String key);
  @ReactMethod public abstract void haptic(String style);
}
