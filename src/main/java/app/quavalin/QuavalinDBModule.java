package app.quavalin;

import app.quavalin.specs.NativeQuavalinDBSpec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

// SKELETON
public final class QuavalinDBModule extends NativeQuavalinDBSpec {
  public QuavalinDBModule(ReactApplicationContext reactContext) { super(reactContext); }
  @Override public String query(String sql, String parametersJSON) { return null; }
  @Override public double run(String sql, String parametersJSON) { return 0; }
  @Override public boolean begin() { return false; }
  @Override public boolean commit() { return false; }
  @Override public boolean rollback() { return false; }
  @Override public void open(String serializedRows, Promise promise) { }
}
