// Stand-in for androidx.core's API 20 Notification.Builder calls.
package r;

import android.app.Notification;

public final class f_2 {
  private f_2() {}

  public static void g(Notification.Builder builder, String group) { builder.setGroup(group); }

  public static void h(Notification.Builder builder, boolean summary) { builder.setGroupSummary(summary); }

  public static void i(Notification.Builder builder, boolean localOnly) { builder.setLocalOnly(localOnly); }

  public static void j(Notification.Builder builder, String sortKey) { builder.setSortKey(sortKey); }
}
