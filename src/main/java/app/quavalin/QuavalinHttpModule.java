package app.quavalin;

import app.quavalin.specs.NativeQuavalinHttpSpec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

// SKELETON
public final class QuavalinHttpModule extends NativeQuavalinHttpSpec {
  public QuavalinHttpModule(ReactApplicationContext reactContext) { super(reactContext); }
  @Override public void start(String requestId, String method, String url, String headers, String body, double timeoutMs) { }
  @Override public void cancel(String rawValue) { }
}
