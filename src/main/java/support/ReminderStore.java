/*
 * Keeps reminders in one private preferences file, each as a JSON string under its id with an "r."
 * prefix. save writes or replaces one entry, remove drops it, and load rebuilds the whole
 * id-to-Reminder map from every prefixed key. ensureChannel creates the notification channel that
 * reminders are posted on; its route argument is not read.
 */
package support;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// The reminder store: prefs "quavalin.reminders", one JSON entry per reminder under "r." + id.
public final class ReminderStore {
  private ReminderStore() {}

  public static Map<String, Reminder> load(Context context) {
    Map<String, Reminder> reminders = new HashMap<>();
    for (Map.Entry<String, ?> entry : context.getSharedPreferences("quavalin.reminders", Context.MODE_PRIVATE).getAll().entrySet()) {
      // Other keys in the file are passed over, since only the prefix marks a reminder.
      if (!entry.getKey().startsWith("r.")) continue;
      try {
        // save always writes the value as a string, which this cast relies on.
        JSONObject json = new JSONObject((String) entry.getValue());
        Reminder reminder = new Reminder();
        reminder.title = json.getString("title");
        reminder.message = json.getString("message");
        reminder.time = json.getLong("time");
        // put with a null route leaves the key out of the JSON, so a missing route reads back as
        // null here.
        reminder.route = json.optString("route", null);
        // substring(2) strips the "r." prefix, so key "r.a" yields id "a".
        reminders.put(entry.getKey().substring(2), reminder);
      } catch (JSONException ignored) {
        // An entry that does not parse is skipped.
      }
    }
    return reminders;
  }

  public static void save(Context context, String id, String title, String message, long time, String route) {
    String json;
    try {
      json = new JSONObject().put("title", title).put("message", message).put("time", time).put("route", route).toString();
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    // Saving an id that is already stored overwrites its entry, and apply writes it in the
    // background.
    context.getSharedPreferences("quavalin.reminders", Context.MODE_PRIVATE).edit().putString("r." + id, json).apply();
  }

  public static void remove(Context context, String id) {
    context.getSharedPreferences("quavalin.reminders", Context.MODE_PRIVATE).edit().remove("r." + id).apply();
  }

  // Runs before a reminder is posted: the "lookbacks" channel is created here (again is harmless).
  public static void ensureChannel(Context context, String route) {
    context.getSystemService(NotificationManager.class).createNotificationChannel(
        new NotificationChannel("lookbacks", "Lookbacks", NotificationManager.IMPORTANCE_DEFAULT));
  }
}
