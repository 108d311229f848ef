/*
 * Checks when the capture module reports the screen as captured and which values it sends to JS.
 * captured reads the values sent under the "captured" event. started fetches the module and calls
 * start, which is needed before any value goes out. An extra display counts only while the
 * activity is started, visible recording counts, and a screenshot sends its own event.
 */
package app.quavalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import support.CaptureState;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

// Screen capture by another display, recording and screenshots, started from JS.
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
  private static List<Object> captured() {
    return SystemTest.values("QuavalinCapture", "captured");
  }

  private static QuavalinCaptureModule started() {
    QuavalinCaptureModule module = TestHost.module("NativeQuavalinCapture");
    module.start();
    return module;
  }

  @Test
  public void secondDisplayCountsWhileStarted() {
    ActivityController<MainActivity> controller = TestHost.launch();
    QuavalinCaptureModule module = started();
    int display = ShadowDisplayManager.addDisplay("w200dp-h300dp");
    ShadowLooper.idleMainLooper();
    assertTrue(module.isCaptured());
    ShadowDisplayManager.removeDisplay(display);
    ShadowLooper.idleMainLooper();
    assertFalse(module.isCaptured());
    // The first false is the value sent by start itself, before any display was added.
    assertEquals(List.of(false, true, false), captured());

    controller.pause().stop();
    ShadowDisplayManager.addDisplay("w200dp-h300dp");
    ShadowLooper.idleMainLooper();
    assertFalse(module.isCaptured());
    // Once the activity has stopped, a new display neither sets the flag nor sends a value.
    assertEquals(3, captured().size());
  }

  @Test
  public void visibleRecordingCounts() {
    TestHost.launch();
    QuavalinCaptureModule module = started();
    // A value of 1 equals SCREEN_RECORDING_STATE_VISIBLE, which RecordingCallback turns into
    // captured, and 0 clears it again.
    CaptureState.recordingCallback.accept(1);
    assertTrue(module.isCaptured());
    CaptureState.recordingCallback.accept(0);
    assertFalse(module.isCaptured());
    assertEquals(List.of(false, true, false), captured());
  }

  @Test
  public void screenshotReachesJs() {
    TestHost.launch();
    started();
    CaptureState.captureCallback.onScreenCaptured();
    assertEquals(1, TestHost.events("QuavalinScreenshot").size());
  }

  @Test
  public void supportAndStart() throws Exception {
    TestHost.launch();
    QuavalinCaptureModule module = TestHost.module("NativeQuavalinCapture");
    JSONObject support = new JSONObject(module.support());
    assertTrue(support.getBoolean("screenshot") && support.getBoolean("recording") && support.getBoolean("display"));
    CaptureState.recordingCallback.accept(1);
    // Nothing is sent before start, yet start then sends the recording state that was already
    // noted.
    assertTrue(captured().isEmpty());
    module.start();
    assertEquals(List.of(true), captured());
  }
}
