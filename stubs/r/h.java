// Stand-in for androidx.core's API 23 Notification.Builder call.
package r;

import android.app.Notification;
import android.graphics.drawable.Icon;

public final class h {
  private h() {}

  public static void b(Notification.Builder builder, Icon largeIcon) { builder.setLargeIcon(largeIcon); }
}
