package support;

import app.quavalin.QuavalinCaptureModule;

import com.facebook.react.uimanager.F_2;

import java.util.function.Consumer;

// Screen recording state; 1 is WindowManager.SCREEN_RECORDING_STATE_VISIBLE.
public final class RecordingCallback implements Consumer<Integer> {
  @Override
  public void accept(Integer state) {
    boolean wasCaptured = F_2.c || F_2.d_2;
    F_2.c = state == 1;
    QuavalinCaptureModule module = F_2.b;
    if ((F_2.c || F_2.d_2) != wasCaptured && module != null) module.captured(F_2.c || F_2.d_2);
  }
}
