// Stand-in for androidx.core's permission check: 0 when notifications may be posted.
package u3;

import android.Manifest;
import android.content.Context;

public final class d {
  private d() {}

  public static int f(Context context) {
    return context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS);
  }
}
