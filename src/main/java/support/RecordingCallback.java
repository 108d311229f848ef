package support;

import com.facebook.react.uimanager.F_2;

import java.util.function.Consumer;

// Screen recording state; 1 is WindowManager.SCREEN_RECORDING_STATE_VISIBLE.
public final class RecordingCallback implements Consumer<Integer> {
  @Override
  public void accept(Integer state) {
    F_2.update(state == 1, F_2.d_2);
  }
}
