/*
 * Turns a broadcast into a posted notification for one stored reminder. The reminder identifier is
 * the scheme-specific part of the intent's data URI, and it is looked up in ReminderStore. A
 * missing URI, identifier or reminder ends the call silently. Before the permission check, the
 * reminder's "r."-prefixed preference entry is removed. The notification is assembled in a
 * NotificationBuilderState and a default Notification, whose fields are then copied into a
 * platform Notification.Builder on channel "lookbacks". It is posted under the reminder identifier
 * as tag and 1 as id, and tapping it opens MainActivity.
 */
package app.quavalin;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import compat.BigTextStyle;
import compat.NotificationBuilderState;
import compat.NotificationPoster;
import compat.SideChannelTask;

import support.Reminder;
import support.ReminderStore;

public final class ReminderReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(intent, "intent");
    // The identifier is everything after the first colon of the data URI, so for "x:abc" it is
    // "abc"; each null on this path ends the broadcast without side effects.
    Uri uri = intent.getData();
    if (uri == null) return;
    String identifier = uri.getSchemeSpecificPart();
    if (identifier == null) return;
    Reminder reminder = ReminderStore.load(context).get(identifier);
    if (reminder == null) return;
    String message = reminder.message;

    // This runs before the permission check, so the stored entry is cleared even when no
    // notification is posted; apply() writes the change asynchronously.
    context.getSharedPreferences("quavalin.reminders", Context.MODE_PRIVATE).edit()
        .remove("r.".concat(identifier)).apply();
    // From API 33 on, nothing is posted without the notification permission.
    if (Build.VERSION.SDK_INT >= 33
        && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) return;
    ReminderStore.ensureChannel(context, reminder.route);

    // The identifier travels both in a quavalin-reminder URI and as an extra. SINGLE_TOP hands the
    // intent to an existing top MainActivity instead of stacking a new one.
    Intent open = new Intent(context, MainActivity.class)
        .setAction(Intent.ACTION_VIEW)
        .setData(new Uri.Builder().scheme("quavalin-reminder").opaquePart(identifier).build())
        .putExtra("app.quavalin.reminderID", identifier)
        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    Intrinsics.checkNotNullExpressionValue(open, "addFlags(...)");
    // Request code 0 is shared by all reminders, but the data URI differs per identifier, so each
    // reminder gets its own PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing
    // one with the same identifier.
    PendingIntent contentIntent = PendingIntent.getActivity(
        context,
        0,
        open,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
    );

    NotificationBuilderState compat = new NotificationBuilderState();
    ArrayList actions = new ArrayList<>();
    compat.actions = new ArrayList<>();
    ArrayList invisibleActions = new ArrayList<>();
    compat.color = 0;
    // This Notification only carries default field values that are later copied into the builder;
    // its timestamp is the moment the broadcast is handled.
    Notification defaults = new Notification();
    defaults.when = System.currentTimeMillis();
    defaults.audioStreamType = -1;
    ArrayList people = new ArrayList<>();
    compat.allowSystemGeneratedContextualActions = true;
    defaults.icon = R.drawable.notification_icon;
    // The earlier 0 is overwritten here with an opaque ARGB colour, alpha 0xFF.
    compat.color = 0xFF3A5BFF;
    String title = reminder.title;
    // Title and text are capped at 5120 characters.
    compat.contentTitle = title.length() > 5120 ? title.subSequence(0, 5120) : title;
    compat.contentText = message.length() > 5120 ? message.subSequence(0, 5120) : message;
    BigTextStyle style = new BigTextStyle(27, false);
    style.bigText = message.length() > 5120 ? message.subSequence(0, 5120) : message;
    compat.setStyle(style);
    compat.category = "reminder";
    compat.contentIntent = contentIntent;
    // This flag is read back when setAutoCancel is called below, so tapping the notification
    // dismisses it.
    defaults.flags |= Notification.FLAG_AUTO_CANCEL;
    Bundle extras = new Bundle();

    // The channel id is fixed here and does not depend on reminder.route.
    Notification.Builder builder = new Notification.Builder(context, "lookbacks");
    // Each flag test reads defaults.flags, where only FLAG_AUTO_CANCEL was set. As a result,
    // ongoing, only-alert-once and the full-screen high-priority flag are all false.
    builder.setWhen(defaults.when).setSmallIcon(defaults.icon, defaults.iconLevel)
        .setContent(defaults.contentView).setTicker(defaults.tickerText, null)
        .setVibrate(defaults.vibrate)
        .setLights(defaults.ledARGB, defaults.ledOnMS, defaults.ledOffMS)
        .setOngoing((defaults.flags & Notification.FLAG_ONGOING_EVENT) != 0)
        .setOnlyAlertOnce((defaults.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
        .setAutoCancel((defaults.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(defaults.defaults)
        .setContentTitle(compat.contentTitle).setContentText(compat.contentText).setContentInfo(null)
        .setContentIntent(compat.contentIntent)
        .setDeleteIntent(defaults.deleteIntent)
        .setFullScreenIntent(null, (defaults.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setNumber(0)
        .setProgress(0, 0, false);
    builder.setLargeIcon((Icon) null);
    builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_DEFAULT);
    Iterator actionIterator = actions.iterator();
    if (actionIterator.hasNext()) {
      actionIterator.next().getClass();
      throw new ClassCastException();
    }
    Bundle compatExtras = compat.extras;
    if (compatExtras != null) {
      extras.putAll(compatExtras);
    }
    builder.setShowWhen(true);
    builder.setLocalOnly(false);
    builder.setGroup(null);
    builder.setSortKey(null);
    builder.setGroupSummary(false);
    builder.setCategory(compat.category);
    builder.setColor(compat.color);
    // With no public version set, the lock screen shows only a redacted form of this notification.
    builder.setVisibility(Notification.VISIBILITY_PRIVATE);
    builder.setPublicVersion(null);
    builder.setSound(defaults.sound, defaults.audioAttributes);
    if (!people.isEmpty()) {
      int size = people.size();
      int index = 0;
      while (index < size) {
        Object person = people.get(index);
        index++;
        builder.addPerson((String) person);
      }
    }
    if (invisibleActions.size() > 0) {
      if (compat.extras == null) {
        compat.extras = new Bundle();
      }
      Bundle carExtensions = compat.extras.getBundle("android.car.EXTENSIONS");
      if (carExtensions == null) {
        carExtensions = new Bundle();
      }
      Bundle carExtensionsCopy = new Bundle(carExtensions);
      Bundle invisibleBundle = new Bundle();
      if (invisibleActions.size() > 0) {
        if (invisibleActions.get(0) == null) {
          new Bundle();
          throw null;
        }
        throw new ClassCastException();
      }
      carExtensions.putBundle("invisible_actions", invisibleBundle);
      carExtensionsCopy.putBundle("invisible_actions", invisibleBundle);
      if (compat.extras == null) {
        compat.extras = new Bundle();
      }
      compat.extras.putBundle("android.car.EXTENSIONS", carExtensions);
      extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
    }
    // Extras are taken from compat.extras, not from the local extras bundle that the merge above
    // filled.
    builder.setExtras(compat.extras);
    builder.setRemoteInputHistory((CharSequence[]) null);
    builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    builder.setSettingsText(null);
    builder.setShortcutId(null);
    builder.setTimeoutAfter(0L);
    builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    // The literal "lookbacks" is non-empty, so this always runs. It clears the sound, defaults,
    // lights and vibration set earlier on the builder, leaving alerting to the channel.
    if (!TextUtils.isEmpty("lookbacks")) {
      builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
    }
    Iterator compatActionIterator = compat.actions.iterator();
    if (compatActionIterator.hasNext()) {
      compatActionIterator.next().getClass();
      throw new ClassCastException();
    }
    builder.setAllowSystemGeneratedContextualActions(compat.allowSystemGeneratedContextualActions);
    builder.setBubbleMetadata(null);
    // When a style is present, the platform big-text style shows the full capped message when the
    // notification is expanded.
    BigTextStyle bigText = compat.style;
    if (bigText != null) {
      new Notification.BigTextStyle(builder).setBigContentTitle(null).bigText(bigText.bigText);
    }

    Notification built = builder.build();
    // This extra records the androidx BigTextStyle class name in the built notification, so
    // androidx code reading the notification can restore the style.
    if (bigText != null) {
      BaseBundle builtExtras = built.extras;
      if (builtExtras != null) {
        builtExtras.putString("androidx.core.app.extra.COMPAT_TEMPLATE",
            "androidx.core.app.NotificationCompat$BigTextStyle");
      }
    }
    Intrinsics.checkNotNullExpressionValue(built, "build(...)");
    // A SecurityException from creating the poster or from posting is swallowed, and the broadcast
    // ends without a notification.
    try {
      NotificationPoster manager = new NotificationPoster(context);
      NotificationManager notificationManager = manager.systemManager;
      BaseBundle builtExtras = built.extras;
      // Side-channel notifications are handed over and cleared from the system manager.
      if (builtExtras != null && builtExtras.getBoolean("android.support.useSideChannel")) {
        manager.post(new SideChannelTask(context.getPackageName(), identifier, built));
        notificationManager.cancel(identifier, 1);
        return;
      }
      // Tag plus id 1 identify the notification, so a later broadcast for the same reminder
      // identifier replaces the one shown instead of adding a second.
      notificationManager.notify(identifier, 1, built);
    } catch (SecurityException ignored) {}
  }
}
