/*
 * Drives the billing module and the account sign-in module through their service objects, whose
 * fields the tests set to change the answers. Each call gets a recording promise, and settle waits
 * for that promise and returns its value. The billing test walks through a product lookup, an
 * unpaid and then a paid purchase, acknowledging and consuming that purchase, and opening the
 * subscriptions page. The sign-in test checks for a rejection before an account is set and for the
 * account JSON afterwards.
 */
package app.quavalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.Promise;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Billing and Huawei sign-in, each through its stand-in service.
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
  @Test
  public void storeProductsPurchasesFinishAndManage() throws Exception {
    QuavalinBillingModule billing = TestHost.module("NativeQuavalinBilling");
    assertEquals("google", billing.store());
    // Two ids are asked for but only one product comes back, so an unknown id yields nothing.
    JSONArray products = new JSONArray((String) settle(p -> billing.products("[\"quavalin.pro.monthly\",\"other\"]", p)));
    assertEquals(1, products.length());
    assertEquals("quavalin.pro.monthly", products.getJSONObject(0).getString("id"));
    assertEquals("[]", settle(billing::purchases));
    // The service is not yet marked paid, so the purchase resolves to null.
    assertNull(settle(p -> billing.purchase("quavalin.pro.monthly", "", p)));

    billing.service.paid = true;
    String token = new JSONObject((String) settle(p -> billing.purchase("quavalin.pro.monthly", "", p))).getString("token");
    assertEquals(true, settle(p -> billing.finish("quavalin.pro.monthly", "acknowledged", token, p)));
    assertTrue(new JSONArray((String) settle(billing::purchases)).getJSONObject(0).getBoolean("acknowledged"));
    // Consuming removes the purchase, so the list is empty again.
    assertEquals(true, settle(p -> billing.finish("quavalin.pro.monthly", "consumed", token, p)));
    assertEquals("[]", settle(billing::purchases));

    assertEquals(true, settle(p -> billing.manage(token, p)));
    Intent page = shadowOf(TestHost.app()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    assertEquals("https://play.google.com/store/account/subscriptions?package=app.quavalin", page.getDataString());
  }

  @Test
  public void huaweiSignInSettlesWithTheServiceAnswer() {
    QuavalinHuaweiIDModule huawei = TestHost.module("NativeQuavalinHuaweiID");
    TestHost.RecordingPromise failed = new TestHost.RecordingPromise();
    huawei.signIn(failed);
    assertEquals(1, failed.rejected.size());
    huawei.service.account = "{\"openId\":\"o1\"}";
    assertEquals("{\"openId\":\"o1\"}", settle(huawei::signIn));
  }

  private static Object settle(Consumer<Promise> call) {
    TestHost.RecordingPromise promise = new TestHost.RecordingPromise();
    call.accept(promise);
    return promise.await();
  }
}
