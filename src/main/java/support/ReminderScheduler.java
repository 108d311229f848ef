package support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.quavalin.ReminderReceiver;

import java.util.Map;

// A reminder's alarm: an inexact (no exact-alarm permission) broadcast to ReminderReceiver, the id as the data URI.
public final class ReminderScheduler {
  private ReminderScheduler() {}

  private static PendingIntent alarm(Context context, String id) {
    Intent intent = new Intent(context, ReminderReceiver.class)
        .setData(Uri.fromParts("quavalin-reminder", id, null));
    return PendingIntent.getBroadcast(context, 0, intent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static void set(Context context, String id, long time) {
    context.getSystemService(AlarmManager.class)
        .setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, alarm(context, id));
  }

  public static void cancel(Context context, String id) {
    context.getSystemService(AlarmManager.class).cancel(alarm(context, id));
  }

  // Sets every stored reminder's alarm again (after a reboot or an update, flag true); a past one fires at once.
  public static void reschedule(Context context, boolean flag) {
    for (Map.Entry<String, Reminder> entry : ReminderStore.load(context).entrySet()) set(context, entry.getKey(), entry.getValue().time);
  }
}
