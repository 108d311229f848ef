// Stand-in for androidx.core's ViewCompat.getRootWindowInsets: null while the view has no window insets.
package compat;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsLookup {
  private InsetsLookup() {}

  public static InsetsState rootInsets(View view) {
    WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
    return insets == null ? null : new InsetsState(insets);
  }
}
