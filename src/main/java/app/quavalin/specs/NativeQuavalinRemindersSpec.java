/*
 * Abstract React Native module contract under NativeQuavalinReminders. Two blocking calls return
 * strings directly, and three Promise-based calls take a reminder id, plus the reminder's fields
 * when scheduling.
 */
package app.quavalin.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeQuavalinRemindersSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeQuavalinReminders";
  public NativeQuavalinRemindersSpec(ReactApplicationContext context) { super(context); }
  @Override public String getName() { return NAME; }
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String status();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String takeOpened();
  @ReactMethod public abstract void request(Promise promise);
  /**
   * time is a double, the JavaScript number type; the id, title, message and route all arrive as
   * strings.
   */
  @ReactMethod public abstract void schedule(String reminderId, String title, String message, double time, String route, Promise promise);
  @ReactMethod public abstract void cancel(String reminderId, Promise promise);
}
