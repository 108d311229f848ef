// Stand-in for androidx.core's receiver registration before API 33, where no export flag exists.
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public final class ReceiversCompat {
  private ReceiversCompat() {}

  public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter,
      String permission, Handler scheduler, int flags) {
    return context.registerReceiver(receiver, filter, permission, scheduler);
  }
}
