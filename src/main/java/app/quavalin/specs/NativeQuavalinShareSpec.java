/*
 * Abstract React Native module contract under NativeQuavalinShare: a blocking call that returns a
 * boolean at once, and an asynchronous call taking a JSON string and text that settles a Promise.
 */
package app.quavalin.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeQuavalinShareSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeQuavalinShare";
  public NativeQuavalinShareSpec(ReactApplicationContext context) { super(context); }
  @Override public String getName() { return NAME; }
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract boolean copyText(String value);
  /**
   * filesJSON is a single string, so implementations must parse it themselves before use.
   */
  @ReactMethod public abstract void shareFiles(String filesJSON, String text, Promise promise);
}
