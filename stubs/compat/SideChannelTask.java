// Stand-in for androidx.core's side-channel notify task: one notification for a package and tag.
package compat;

import android.app.Notification;

public final class SideChannelTask {
  public final String packageName;
  public final String tag;
  public final Notification notification;

  public SideChannelTask(String packageName, String tag, Notification notification) {
    this.packageName = packageName;
    this.tag = tag;
    this.notification = notification;
  }
}
