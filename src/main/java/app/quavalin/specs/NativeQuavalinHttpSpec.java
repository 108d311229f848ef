/*
 * Abstract React Native module contract under NativeQuavalinHttp. It holds two asynchronous calls
 * that return nothing and take no Promise, so no result reaches JavaScript through these methods.
 */
package app.quavalin.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeQuavalinHttpSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeQuavalinHttp";
  public NativeQuavalinHttpSpec(ReactApplicationContext context) { super(context); }
  @Override public String getName() { return NAME; }
  /**
   * timeoutMs is a double because JavaScript numbers arrive as doubles; headers and body are plain
   * strings.
   */
  @ReactMethod public abstract void start(String requestId, String method, String url, String headers, String body, double timeoutMs);
  @ReactMethod public abstract void cancel(String rawValue);
}
