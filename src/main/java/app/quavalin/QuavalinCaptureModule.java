package app.quavalin;

import android.os.Build;

import app.quavalin.specs.NativeQuavalinCaptureSpec;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import support.CaptureState;

import org.json.JSONException;
import org.json.JSONObject;

// Screen capture: recording or another display, reported to JS as "QuavalinCapture" once start() ran.
public final class QuavalinCaptureModule extends NativeQuavalinCaptureSpec {
  public QuavalinCaptureModule(ReactApplicationContext reactContext) { super(reactContext); }

  public void captured(boolean captured) {
    WritableMap event = Arguments.createMap();
    event.putBoolean("captured", captured);
    getReactApplicationContext().emitDeviceEvent("QuavalinCapture", event);
  }

  @Override public boolean isCaptured() { return CaptureState.recording || CaptureState.onOtherDisplay; }

  // Screenshots from API 34, recording from API 35, other displays always.
  @Override
  public String support() throws JSONException {
    int sdk = Build.VERSION.SDK_INT;
    return new JSONObject()
        .put("screenshot", sdk >= 34)
        .put("recording", sdk >= 35)
        .put("display", true)
        .toString();
  }

  // Makes this the module CaptureState tells, and reports the current state.
  @Override
  public void start() {
    CaptureState.module = this;
    captured(isCaptured());
  }
}
