/*
 * Forwards each back-gesture callback to the current QuavalinSystemModule as a phase, a progress
 * and an edge. When no module is current, the event is dropped. Started and progress events carry
 * the gesture's own progress and swipe edge, a cancel reports 0 and a press reports 1.
 */
package support;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;

import app.quavalin.QuavalinSystemModule;

// Hands the back gesture's phases to JS while enabled; a press or cancel has no edge ("none").
public final class BackCallback extends OnBackPressedCallback {
  public BackCallback(boolean enabled) { super(enabled); }

  private static void emit(String phase, float progress, String edge) {
    // Read once into a local, so a concurrent change cannot null it between the check and the
    // call.
    QuavalinSystemModule module = QuavalinSystemModule.current;
    if (module != null) module.emitBack(phase, progress, edge);
  }

  private static String edge(BackEventCompat event) {
    // Any edge value other than EDGE_LEFT reads as "right".
    return event.getSwipeEdge() == BackEventCompat.EDGE_LEFT ? "left" : "right";
  }

  @Override public void handleOnBackStarted(BackEventCompat event) { emit("started", event.getProgress(), edge(event)); }
  @Override public void handleOnBackProgressed(BackEventCompat event) { emit("progress", event.getProgress(), edge(event)); }
  @Override public void handleOnBackCancelled() { emit("cancelled", 0f, "none"); }
  @Override public void handleOnBackPressed() { emit("pressed", 1f, "none"); }
}
