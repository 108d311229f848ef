/*
 * Reports visible screen recording to CaptureState as its recording flag, passing the
 * other-display flag through unchanged.
 */
package support;

import android.view.WindowManager;

import java.util.function.Consumer;

// Screen recording state.
public final class RecordingCallback implements Consumer<Integer> {
  @Override
  public void accept(Integer state) {
    CaptureState.update(state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE, CaptureState.onOtherDisplay);
  }
}
