// Stand-in for androidx.core's NotificationCompat.Builder state.
package compat;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;

public final class NotificationBuilderState {
  public ArrayList<Object> actions;
  public CharSequence contentTitle;
  public CharSequence contentText;
  public PendingIntent contentIntent;
  public BigTextStyle style;
  public String category;
  public Bundle extras;
  public int color;
  public boolean allowSystemGeneratedContextualActions;

  /**
   * Unlike androidx, the style is not bound back here.
   */
  public void setStyle(BigTextStyle style) {
    this.style = style;
  }
}
