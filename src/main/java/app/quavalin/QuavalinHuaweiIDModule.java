package app.quavalin;

import app.quavalin.specs.NativeQuavalinHuaweiIDSpec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

// SKELETON
public final class QuavalinHuaweiIDModule extends NativeQuavalinHuaweiIDSpec {
  public QuavalinHuaweiIDModule(ReactApplicationContext reactContext) { super(reactContext); }
  @Override public void signIn(Promise promise) { }
}
