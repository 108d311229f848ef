/*
 * Abstract React Native module contract under NativeQuavalinDB. Five blocking calls take SQL with
 * parameters as a JSON string, or return a boolean, and an asynchronous open is settled through a
 * Promise.
 */
package app.quavalin.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.io.IOException;

import org.json.JSONException;

public abstract class NativeQuavalinDBSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeQuavalinDB";
  public NativeQuavalinDBSpec(ReactApplicationContext context) { super(context); }
  @Override public String getName() { return NAME; }
  /**
   * Returns a string to JavaScript at once; IOException and JSONException are declared so
   * implementations need not catch them.
   */
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract String query(String sql, String parametersJSON) throws IOException, JSONException;
  /**
   * Returns a double, the number type JavaScript receives, rather than an integer count.
   */
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract double run(String sql, String parametersJSON);
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract boolean begin();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract boolean commit();
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract boolean rollback();
  @ReactMethod public abstract void open(String serializedRows, Promise promise);
}
