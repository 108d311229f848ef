// Stand-in for androidx.core's API 29 Notification.Builder calls.
package r;

import android.app.Notification;

public final class k_2 {
  private k_2() {}

  public static void a(Notification.Builder builder, boolean allowed) { builder.setAllowSystemGeneratedContextualActions(allowed); }

  public static void b(Notification.Builder builder, Notification.BubbleMetadata bubble) { builder.setBubbleMetadata(bubble); }
}
