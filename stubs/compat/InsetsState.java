// Stand-in for androidx.core's WindowInsetsCompat, under the name the code uses: impl answers by type mask.
package compat;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import graphics.EdgeInsets;

public final class InsetsState {
  public final Impl impl;

  InsetsState(WindowInsetsCompat insets) {
    impl = new Impl(insets);
  }

  public static final class Impl {
    private final WindowInsetsCompat insets;

    Impl(WindowInsetsCompat insets) {
      this.insets = insets;
    }

    public EdgeInsets getInsets(int typeMask) {
      Insets value = insets.getInsets(typeMask);
      return new EdgeInsets(value.left, value.top, value.right, value.bottom);
    }
  }
}
