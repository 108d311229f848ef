// Stand-in for androidx.core's side-channel notify task: one notification for a package and tag.
package r;

import android.app.Notification;

public final class m_2 {
  public final String a;
  public final String b;
  public final Notification c;

  public m_2(String packageName, String tag, Notification notification) {
    a = packageName;
    b = tag;
    c = notification;
  }
}
