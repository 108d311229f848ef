/*
 * Abstract React Native module contract under NativeQuavalinSecure. It has one blocking call
 * returning a string and four Promise-based calls, three of which are keyed by a string key.
 */
package app.quavalin.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeQuavalinSecureSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeQuavalinSecure";
  public NativeQuavalinSecureSpec(ReactApplicationContext context) { super(context); }
  @Override public String getName() { return NAME; }
  /**
   * Synchronous, so JavaScript gets the string back directly while its thread waits for the
   * result.
   */
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String authStatus();
  @ReactMethod public abstract void authenticate(String title, String subtitle, Promise promise);
  @ReactMethod public abstract void getSecret(String key, Promise promise);
  @ReactMethod public abstract void setSecret(String key, String value, Promise promise);
  @ReactMethod public abstract void deleteSecret(String key, Promise promise);
}
