/*
 * Declares the abstract React Native module contract registered as NativeQuavalinBilling: one
 * blocking call that returns a string, and five asynchronous calls that settle the supplied
 * Promise. Every argument is passed as a string, and subclasses supply all behaviour.
 */
package app.quavalin.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeQuavalinBillingSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeQuavalinBilling";
  public NativeQuavalinBillingSpec(ReactApplicationContext context) { super(context); }
  @Override public String getName() { return NAME; }
  /**
   * Blocking synchronous, so JavaScript receives the returned string directly while its thread
   * waits for the call.
   */
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String store();
  @ReactMethod public abstract void products(String productIds, Promise promise);
  @ReactMethod public abstract void purchases(Promise promise);
  @ReactMethod public abstract void purchase(String productId, String purchaseValue, Promise promise);
  @ReactMethod public abstract void finish(String productId, String stateValue, String storeToken, Promise promise);
  @ReactMethod public abstract void manage(String purchaseToken, Promise promise);
}
