// Stand-in for the store's billing service (Google Play Billing): a small catalogue; it answers unpaid.
package billing;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingService {
  public static final String STORE = "google";
  public static final String SUBSCRIPTIONS = "https://play.google.com/store/account/subscriptions";

  private static final String[][] CATALOGUE = {
    {"quavalin.pro.monthly", "subs", "Quavalin Pro (monthly)", "€2.99"},
    {"quavalin.pro.yearly", "subs", "Quavalin Pro (yearly)", "€19.99"},
    {"quavalin.tip", "inapp", "A tip", "€0.99"},
  };

  // Only tests set this: then a purchase completes.
  public boolean paid;

  private final List<JSONObject> owned = new ArrayList<>();

  // null when the store does not know the id.
  public JSONObject product(String id) throws JSONException {
    for (String[] p : CATALOGUE) {
      if (p[0].equals(id)) return new JSONObject().put("id", p[0]).put("type", p[1]).put("title", p[2]).put("price", p[3]);
    }
    return null;
  }

  public synchronized List<JSONObject> purchases() {
    return new ArrayList<>(owned);
  }

  // null: the purchase did not complete.
  public synchronized JSONObject purchase(String id, String offer) throws JSONException {
    if (!paid) return null;
    JSONObject p = new JSONObject().put("id", id).put("token", UUID.randomUUID().toString()).put("acknowledged", false);
    owned.add(p);
    return p;
  }

  // Consuming removes the purchase, acknowledging marks it; false for an unknown token.
  public synchronized boolean finish(String token, boolean consume) throws JSONException {
    for (JSONObject p : owned) {
      if (!p.getString("token").equals(token)) continue;
      if (consume) owned.remove(p);
      else p.put("acknowledged", true);
      return true;
    }
    return false;
  }
}
