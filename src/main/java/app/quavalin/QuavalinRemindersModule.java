/*
 * Bridges reminders to JS. schedule saves the reminder in ReminderStore before setting its alarm
 * through ReminderScheduler, and cancel removes both; each then resolves null. status and request
 * deal with POST_NOTIFICATIONS, which is asked for at runtime only from API 33. takeOpened passes
 * on what RemindersCompanion.take returns.
 */
package app.quavalin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.quavalin.specs.NativeQuavalinRemindersSpec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UiThreadUtil;

import support.ReminderScheduler;
import support.ReminderStore;
import support.RemindersCompanion;

// Reminders kept by ReminderStore, each with an alarm for ReminderReceiver. Status: "granted" (always below API 33) or "denied".
public final class QuavalinRemindersModule extends NativeQuavalinRemindersSpec {
  public QuavalinRemindersModule(ReactApplicationContext reactContext) { super(reactContext); }

  @Override public String status() {
    // The || binds before ?:, so a version below 33 skips the permission check and yields
    // "granted".
    return Build.VERSION.SDK_INT < 33
        || ContextCompat.checkSelfPermission(getReactApplicationContext(), Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED ? "granted" : "denied";
  }

  @Override public String takeOpened() { return RemindersCompanion.take(); }

  // Asks for POST_NOTIFICATIONS from the current activity and resolves with the status that follows.
  @Override public void request(Promise promise) {
    // Read before the version check, but used only from API 33 on.
    Activity activity = getReactApplicationContext().getCurrentActivity();
    if (Build.VERSION.SDK_INT < 33) {
      promise.resolve(status());
    } else if (!(activity instanceof ComponentActivity)) {
      // A null activity or one that is not a ComponentActivity rejects, since asking needs its
      // ActivityResultRegistry.
      promise.reject("quavalin_reminders", "no activity to ask from");
    } else {
      UiThreadUtil.runOnUiThread(() -> {
        // A one-slot array lets the result callback reach the launcher, which is assigned only
        // after register returns.
        ActivityResultLauncher<?>[] self = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String> ask = ((ComponentActivity) activity).getActivityResultRegistry().register(
            "quavalin.notifications", new ActivityResultContracts.RequestPermission(), granted -> {
              // Each launcher serves one answer and is then unregistered, so a later request
              // registers anew under the same key.
              self[0].unregister();
              promise.resolve(granted ? "granted" : "denied");
            });
        self[0] = ask;
        ask.launch(Manifest.permission.POST_NOTIFICATIONS);
      });
    }
  }

  @Override public void schedule(String reminderId, String title, String message, double time, String route, Promise promise) {
    Context context = getReactApplicationContext();
    // time arrives from JS as a double and is truncated to a long, for example 1.9 becomes 1, and
    // the same value goes to both the store and the alarm.
    ReminderStore.save(context, reminderId, title, message, (long) time, route);
    ReminderScheduler.set(context, reminderId, (long) time);
    promise.resolve(null);
  }

  @Override public void cancel(String reminderId, Promise promise) {
    Context context = getReactApplicationContext();
    ReminderStore.remove(context, reminderId);
    ReminderScheduler.cancel(context, reminderId);
    promise.resolve(null);
  }
}
