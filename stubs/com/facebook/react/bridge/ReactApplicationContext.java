// Stand-in for React Native's ReactApplicationContext: the app context that modules share, with the
// current activity, lifecycle listeners and the device events that would reach JS (kept in emittedEvents).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
  public final List<Pair<String, Object>> emittedEvents = new CopyOnWriteArrayList<>();
  private final List<LifecycleEventListener> listeners = new CopyOnWriteArrayList<>();
  private volatile Activity currentActivity;
  private volatile boolean active = true;

  public ReactApplicationContext(Context base) {
    super(base);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void addLifecycleEventListener(LifecycleEventListener listener) {
    listeners.add(listener);
  }

  public void removeLifecycleEventListener(LifecycleEventListener listener) {
    listeners.remove(listener);
  }

  public boolean hasActiveReactInstance() {
    return active;
  }

  /**
   * React Native sends the event on to JS; this stub only appends it to emittedEvents.
   */
  public void emitDeviceEvent(String eventName, Object data) {
    emittedEvents.add(Pair.create(eventName, data));
  }

  public void onHostResume(Activity activity) {
    currentActivity = activity;
    for (LifecycleEventListener listener : listeners) listener.onHostResume();
  }

  public void onHostPause() {
    for (LifecycleEventListener listener : listeners) listener.onHostPause();
  }

  public void onHostDestroy(Activity activity) {
    if (currentActivity == activity) currentActivity = null;
    for (LifecycleEventListener listener : listeners) listener.onHostDestroy();
  }

  public void destroy() {
    active = false;
  }
}
