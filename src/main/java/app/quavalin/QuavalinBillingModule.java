package app.quavalin;

import app.quavalin.specs.NativeQuavalinBillingSpec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

// SKELETON
public final class QuavalinBillingModule extends NativeQuavalinBillingSpec {
  public QuavalinBillingModule(ReactApplicationContext reactContext) { super(reactContext); }
  @Override public String store() { return null; }
  @Override public void products(String productIds, Promise promise) { }
  @Override public void purchases(Promise promise) { }
  @Override public void purchase(String productId, String purchaseValue, Promise promise) { }
  @Override public void finish(String productId, String stateValue, String storeToken, Promise promise) { }
  @Override public void manage(String purchaseToken, Promise promise) { }
}
