package app.quavalin;

import app.quavalin.specs.NativeQuavalinCaptureSpec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

// SKELETON
public final class QuavalinCaptureModule extends NativeQuavalinCaptureSpec {
  public QuavalinCaptureModule(ReactApplicationContext reactContext) { super(reactContext); }
  public void captured(boolean captured) {}
  @Override public boolean isCaptured() { return false; }
  @Override public String support() { return null; }
  @Override public void start() { }
}
