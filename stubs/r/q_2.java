// Stand-in for androidx.core's NotificationManagerCompat: b is the system manager; a(task) takes a
// side-channel task, which is posted through the system manager here (no side channel service exists).
package r;

import android.app.NotificationManager;
import android.content.Context;

public final class q_2 {
  public final NotificationManager b;

  public q_2(Context context) {
    b = context.getSystemService(NotificationManager.class);
  }

  public void a(m_2 task) {
    b.notify(task.b, 1, task.c);
  }
}
