package app.quavalin;

import app.quavalin.specs.NativeQuavalinRemindersSpec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

// SKELETON
public final class QuavalinRemindersModule extends NativeQuavalinRemindersSpec {
  public QuavalinRemindersModule(ReactApplicationContext reactContext) { super(reactContext); }
  @Override public String status() { return null; }
  @Override public String takeOpened() { return null; }
  @Override public void request(Promise promise) { }
  @Override public void schedule(String reminderId, String title, String message, double time, String route, Promise promise) { }
  @Override public void cancel(String reminderId, Promise promise) { }
}
