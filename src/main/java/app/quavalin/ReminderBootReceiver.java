/*
 * Receives broadcasts and asks ReminderScheduler to reschedule, with the flag true, only for the
 * boot-completed and package-replaced actions.
 */
package app.quavalin;

import support.ReminderScheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Reschedules the reminders after a reboot or an update of the app.
public final class ReminderBootReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Switching on a null String would throw NullPointerException, so a broadcast without an
    // action returns here.
    if (action == null) return;
    boolean reregister;
    switch (action) {
      case "android.intent.action.BOOT_COMPLETED":
        reregister = true;
        break;
      case "android.intent.action.MY_PACKAGE_REPLACED":
        reregister = true;
        break;
      default:
        reregister = false;
        break;
    }
    if (reregister) ReminderScheduler.reschedule(context, true);
  }
}
