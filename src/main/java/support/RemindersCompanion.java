package support;

import android.content.Intent;

// Notes the reminder whose notification opened MainActivity (cold start or new intent) for takeOpened.
public final class RemindersCompanion {
  private static String opened;

  private RemindersCompanion() {}

  public static synchronized void handleIntent(Intent intent, boolean isNew) {
    String id = intent == null ? null : intent.getStringExtra("app.quavalin.reminderID");
    if (id != null) opened = id;
  }

  // The noted id, once.
  public static synchronized String take() {
    String id = opened;
    opened = null;
    return id;
  }
}
