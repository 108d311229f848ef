/*
 * Bridges the store's billing to JS through one BillingService instance: each promise method turns
 * its JSON text into service calls and resolves with JSON text or a plain value. A JSONException
 * thrown along the way rejects with code "quavalin_billing". products collects what the service
 * knows for each id, purchase and finish pass the service's answer straight through, and manage
 * opens a page without using the service.
 */
package app.quavalin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.quavalin.specs.NativeQuavalinBillingSpec;

import billing.BillingService;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The store's billing: products and purchases cross the bridge as JSON strings.
public final class QuavalinBillingModule extends NativeQuavalinBillingSpec {

  /**
   * Created with the module and shared by every billing call from JS.
   */
  final BillingService service = new BillingService();

  public QuavalinBillingModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String store() {
    return BillingService.STORE;
  }

  // Ids the store does not know are left out.
  @Override
  public void products(String productIds, Promise promise) {
    try {
      // productIds must be JSON array text such as ["a","b"]; any other text throws and rejects.
      JSONArray ids = new JSONArray(productIds);
      JSONArray found = new JSONArray();
      for (int i = 0; i < ids.length(); i++) {
        JSONObject product = service.product(ids.getString(i));
        // For ["a","b","a"] where only "a" is known, the result is two copies of a's object,
        // because a repeated id is looked up again.
        if (product != null) found.put(product);
      }
      promise.resolve(found.toString());
    } catch (JSONException e) {
      promise.reject("quavalin_billing", e.getMessage(), e);
    }
  }

  @Override
  public void purchases(Promise promise) {
    // Nothing on this path rejects: the service's purchases are resolved as JSON array text.
    promise.resolve(new JSONArray(service.purchases()).toString());
  }

  // Resolves the purchase, or null when it did not complete.
  @Override
  public void purchase(String productId, String purchaseValue, Promise promise) {
    try {
      JSONObject bought = service.purchase(productId, purchaseValue);
      // A null from the service resolves JS null rather than a string, so callers must check
      // before parsing.
      promise.resolve(bought == null ? null : bought.toString());
    } catch (JSONException e) {
      promise.reject("quavalin_billing", e.getMessage(), e);
    }
  }

  // The state "consumed" consumes the purchase; any other acknowledges it.
  @Override
  public void finish(String productId, String stateValue, String storeToken, Promise promise) {
    try {
      // productId does not reach the service, and the match is exact: "Consumed" acknowledges
      // rather than consumes.
      promise.resolve(service.finish(storeToken, "consumed".equals(stateValue)));
    } catch (JSONException e) {
      promise.reject("quavalin_billing", e.getMessage(), e);
    }
  }

  // Opens the store's subscription page for this app.
  @Override
  public void manage(String purchaseToken, Promise promise) {
    ReactApplicationContext context = getReactApplicationContext();
    Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse(BillingService.SUBSCRIPTIONS + "?package=" + context.getPackageName()));
    try {
      // NEW_TASK is required because the activity is started from the application context, not
      // from an activity.
      context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      promise.resolve(true);
    } catch (ActivityNotFoundException e) {
      // When no app can open the URL, the promise rejects instead of the call crashing.
      promise.reject("quavalin_billing", e.getMessage(), e);
    }
  }
}
