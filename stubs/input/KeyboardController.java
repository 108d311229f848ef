// Stand-in for androidx.core's SoftwareKeyboardControllerCompat, made for the view whose window it serves.
package input;

import android.view.View;

public final class KeyboardController {
  public KeyboardController(View view) {}
}
