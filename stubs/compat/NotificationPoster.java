// Stand-in for androidx.core's NotificationManagerCompat: a side-channel task is posted through the
// system manager here (no side channel service exists).
package compat;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationPoster {
  public final NotificationManager systemManager;

  public NotificationPoster(Context context) {
    systemManager = context.getSystemService(NotificationManager.class);
  }

  public void post(SideChannelTask task) {
    systemManager.notify(task.tag, 1, task.notification);
  }
}
