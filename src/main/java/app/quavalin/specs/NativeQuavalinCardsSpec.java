/*
 * Abstract React Native module contract under NativeQuavalinCards. Four blocking calls return a
 * number, arrays or a boolean straight to JavaScript, and three asynchronous calls take JSON
 * strings or arrays of image values and settle a Promise.
 */
package app.quavalin.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeQuavalinCardsSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeQuavalinCards";
  public NativeQuavalinCardsSpec(ReactApplicationContext context) { super(context); }
  @Override public String getName() { return NAME; }
  /**
   * Width and the returned value are doubles because that is the number type JavaScript passes
   * across the bridge.
   */
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract double textWidth(String value, String font);
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract WritableArray wrapText(String value, String font, double width);
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract WritableArray fontMetrics(String font);
  @ReactMethod(isBlockingSynchronousMethod = true) public abstract boolean copyLink(String value);
  /**
   * payloadJSON and idsJSON arrive as plain strings, so implementations must parse them; the
   * outcome comes back only through the Promise.
   */
  @ReactMethod public abstract void renderCard(String payloadJSON, String idsJSON, String format, Promise promise);
  @ReactMethod public abstract void saveImages(ReadableArray imagesValue, Promise promise);
  @ReactMethod public abstract void shareImages(ReadableArray imagesValue, String title, String text, Promise promise);
}
