// Stand-in for androidx.core's SoftwareKeyboardControllerCompat: the view whose window it serves.
package input;

import android.view.View;

public final class KeyboardController {
  public final View view;

  public KeyboardController(View view) {
    this.view = view;
  }
}
