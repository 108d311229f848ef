/*
 * Follows reminders from scheduling to the tapped notification: the alarms and the store, the
 * notification permission, posting when an alarm fires, handing the reminder id to JS once, and
 * setting alarms again after a boot or an update. state lists the sorted alarms and then the
 * stored ids, so one string shows both. send broadcasts and then idles the main looper, so
 * receivers have run before the checks. fire sends the same intent an alarm carries.
 */
package app.quavalin;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import support.ReminderStore;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
  private final MainApplication app = TestHost.app();
  private final QuavalinRemindersModule reminders = TestHost.module("NativeQuavalinReminders");
  private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
  private final NotificationManager manager = app.getSystemService(NotificationManager.class);
  private final ShadowNotificationManager notifications = shadowOf(manager);

  private void schedule(String id, long time) {
    // Each reminder gets the route /day plus a title and text built from its id, which the posting
    // check reads back.
    reminders.schedule(id, "Title " + id, "Text " + id, time, "/day", new TestHost.RecordingPromise());
  }

  // The alarms as receiver:id@time, then the stored ids.
  private String state() {
    StringBuilder out = new StringBuilder();
    // Sorting puts the alarms in their natural order so the expected strings stay stable.
    alarms.getScheduledAlarms().stream().sorted().forEach(a -> {
      Intent intent = shadowOf(a.operation).getSavedIntent();
      // getSchemeSpecificPart yields the id from the quavalin-reminder data URI that the alarm
      // intent carries.
      out.append(intent.getComponent().getShortClassName() + ":" + intent.getData().getSchemeSpecificPart()
          + "@" + a.getTriggerAtMs() + " ");
    });
    return out + "" + ReminderStore.load(app).keySet();
  }

  private void send(Intent intent) {
    app.sendBroadcast(intent);
    ShadowLooper.idleMainLooper();
  }

  private void fire(String id) {
    send(new Intent(app, ReminderReceiver.class).setData(Uri.fromParts("quavalin-reminder", id, null)));
  }

  @Test
  public void scheduleAndCancelSetAlarmsSideBySide() {
    schedule("a", 5000);
    schedule("b", 6000);
    // Each id keeps its own alarm because the pending intents differ only in their data URI.
    assertEquals(".ReminderReceiver:a@5000 .ReminderReceiver:b@6000 [a, b]", state());
    reminders.cancel("a", new TestHost.RecordingPromise());
    assertEquals(".ReminderReceiver:b@6000 [b]", state());
  }

  @Test
  public void requestAsksForThePermission() {
    shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
    assertEquals("denied", reminders.status());
    ActivityController<MainActivity> ui = TestHost.launch();
    TestHost.RecordingPromise asked = new TestHost.RecordingPromise();
    reminders.request(asked);
    ShadowActivity.PermissionsRequest req = shadowOf(ui.get()).getLastRequestedPermission();
    assertEquals(POST_NOTIFICATIONS, req.requestedPermissions[0]);
    shadowOf(app).grantPermissions(POST_NOTIFICATIONS); // the user allows it
    // A grant result of 0 is PERMISSION_GRANTED, and delivering it to the activity resolves the
    // request promise.
    ui.get().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] {0});
    assertEquals("granted", asked.await());
    assertEquals("granted", reminders.status());
  }

  @Test
  public void alarmPostsTheStoredReminder() {
    shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
    schedule("a", 5000);
    alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    ShadowLooper.idleMainLooper();
    // The notification is posted with the reminder id as its tag and 1 as its id.
    Notification posted = notifications.getNotification("a", 1);
    assertEquals("lookbacks", manager.getNotificationChannel("lookbacks").getId());
    Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
    assertEquals("lookbacks Title a Text a .MainActivity a", posted.getChannelId() + " "
        + posted.extras.getString(Notification.EXTRA_TITLE) + " " + posted.extras.getCharSequence(Notification.EXTRA_TEXT)
        + " " + tap.getComponent().getShortClassName() + " " + tap.getStringExtra("app.quavalin.reminderID"));
    // After posting, no alarm is left and the stored entry is gone.
    assertEquals("[]", state());

    // An unknown id posts nothing, and with the permission denied a fired reminder is not posted
    // but is still removed from the store.
    fire("unknown");
    shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
    schedule("b", 6000);
    fire("b");
    assertEquals(1, notifications.size());
    assertEquals(0, ReminderStore.load(app).size());
  }

  @Test
  public void takeOpenedGivesTheTappedReminderOnce() {
    shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
    schedule("a", 5000);
    fire("a");
    Intent tap = shadowOf(notifications.getNotification("a", 1).contentIntent).getSavedIntent();
    ActivityController<MainActivity> ui = Robolectric.buildActivity(MainActivity.class, tap).setup();
    // The id is handed out once, and a second take gets null until another tap arrives through a
    // new intent.
    assertEquals("a", reminders.takeOpened());
    assertNull(reminders.takeOpened());
    ui.newIntent(tap);
    assertEquals("a", reminders.takeOpened());
    assertNull(reminders.takeOpened());
  }

  @Test
  public void bootOrUpdateSetsStoredAlarmsAgain() {
    schedule("a", 5000);
    for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED}) {
      // Every alarm is cleared first, so only the receiver can bring it back.
      alarms.getScheduledAlarms().forEach(a -> app.getSystemService(AlarmManager.class).cancel(a.operation)); // a reboot
      // A time-change broadcast must not reschedule anything.
      send(new Intent(Intent.ACTION_TIME_CHANGED).setClass(app, ReminderBootReceiver.class));
      assertEquals("[a]", state());
      // Both boot completed and package replaced must set alarm "a" again at its stored time.
      send(new Intent(action).setClass(app, ReminderBootReceiver.class));
      assertEquals(".ReminderReceiver:a@5000 [a]", state());
    }
  }
}
