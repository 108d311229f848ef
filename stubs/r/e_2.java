// Stand-in for androidx.core's NotificationCompat.Builder state, under the name the code uses.
package r;

import android.app.PendingIntent;
import android.os.Bundle;

import I0.a_2;

import java.util.ArrayList;

public final class e_2 {
  public ArrayList<Object> a;
  public CharSequence b;
  public CharSequence c;
  public PendingIntent d;
  public a_2 e;
  public String f;
  public Bundle g;
  public int h;
  public boolean i;

  // Sets the style.
  public void a(a_2 style) {
    e = style;
  }
}
