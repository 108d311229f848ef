package app.quavalin;

import app.quavalin.specs.NativeQuavalinSpec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

// SKELETON
public final class QuavalinModule extends NativeQuavalinSpec {
  public QuavalinModule(ReactApplicationContext reactContext) { super(reactContext); }
  @Override public String randomBytes(double count) { return null; }
  @Override public String deviceJSON() { return null; }
  @Override public String getString(String key) { return null; }
  @Override public void setString(String key, String value) { }
  @Override public void remove(String key) { }
  @Override public void haptic(String style) { }
}
