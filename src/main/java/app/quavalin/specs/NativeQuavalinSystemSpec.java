package app.quavalin.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/**
 * Abstract React Native module contract under NativeQuavalinSystem. Two blocking calls return a
 * string or a boolean at once, and one asynchronous call takes a boolean and returns nothing.
 */
public abstract class NativeQuavalinSystemSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeQuavalinSystem";
  public NativeQuavalinSystemSpec(ReactApplicationContext context) { super(context); }
  @Override public String getName() { return NAME; }
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String navigationMode();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract boolean reduceMotion();
  /**
   * No Promise or return value, so JavaScript gets no confirmation from this call.
   */
  @ReactMethod public abstract void setBackEnabled(boolean enabled);
}
