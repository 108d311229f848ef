/*
 * Abstract React Native module contract registered as NativeQuavalinHuaweiID, holding a single
 * asynchronous call with no arguments whose outcome is settled through the supplied Promise.
 */
package app.quavalin.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeQuavalinHuaweiIDSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeQuavalinHuaweiID";
  public NativeQuavalinHuaweiIDSpec(ReactApplicationContext context) { super(context); }
  /**
   * Returns NAME, the key JavaScript uses to look up this module.
   */
  @Override public String getName() { return NAME; }
  @ReactMethod public abstract void signIn(Promise promise);
}
