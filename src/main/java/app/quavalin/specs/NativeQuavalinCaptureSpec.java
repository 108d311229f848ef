/*
 * Abstract React Native module contract under NativeQuavalinCapture: two blocking calls return a
 * boolean or a string to JavaScript at once, and start returns nothing.
 */
package app.quavalin.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import org.json.JSONException;

public abstract class NativeQuavalinCaptureSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeQuavalinCapture";
  public NativeQuavalinCaptureSpec(ReactApplicationContext context) { super(context); }
  @Override public String getName() { return NAME; }
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract boolean isCaptured();
  /**
   * Declared to throw JSONException, so implementations can build the string with org.json without
   * catching it.
   */
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String support() throws JSONException;
  @ReactMethod public abstract void start();
}
