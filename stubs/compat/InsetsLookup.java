// Stand-in for androidx.core's ViewCompat.getRootWindowInsets (ViewCompat itself needs androidx.core's R,
// absent here): null while the view has no window insets.
package compat;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

public final class InsetsLookup {
  private InsetsLookup() {}

  public static InsetsState rootInsets(View view) {
    WindowInsets insets = view.getRootWindowInsets();
    return insets == null ? null : new InsetsState(WindowInsetsCompat.toWindowInsetsCompat(insets));
  }
}
