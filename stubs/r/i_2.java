// Stand-in for androidx.core's API 24 Notification.Builder call.
package r;

import android.app.Notification;

public final class i_2 {
  private i_2() {}

  public static void e(Notification.Builder builder, CharSequence[] history) { builder.setRemoteInputHistory(history); }
}
