package app.quavalin;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Promise;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

// What the tests share: the app's host and modules, the launcher activity, events and promises.
final class TestHost {
  private TestHost() {}

  // The device's AndroidKeyStore, which Robolectric lacks: the stand-in from stubs/, set anew in each sandbox.
  static {
    java.security.Security.removeProvider("AndroidKeyStore");
    java.security.Security.addProvider(new keystore.AndroidKeyStoreProvider());
  }

  static MainApplication app() {
    setUpDevice();
    return (MainApplication) RuntimeEnvironment.getApplication();
  }

  // FileProvider keeps its roots in a static cache, which would point into an earlier test's folders.
  private static void setUpDevice() {
    ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
  }

  @SuppressWarnings("unchecked")
  static <T> T module(String jsName) {
    return (T) app().getReactHost().getModule(jsName);
  }

  static ActivityController<MainActivity> launch() {
    Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    return Robolectric.buildActivity(MainActivity.class, launch).setup();
  }

  // The payloads of the events emitted to JS under this name, in order.
  static List<Object> events(String name) {
    List<Object> found = new ArrayList<>();
    app().getReactHost().getReactContext().emittedEvents.forEach(e -> {
      if (e.first.equals(name)) found.add(e.second);
    });
    return found;
  }

  static final class RecordingPromise implements Promise {
    final List<Object> resolved = new ArrayList<>();
    final List<String> rejected = new ArrayList<>();

    @Override public synchronized void resolve(Object value) { resolved.add(value); notifyAll(); }
    @Override public void reject(String code, String message) { reject(code, message, null); }
    @Override public synchronized void reject(String code, String message, Throwable e) { rejected.add(code); notifyAll(); }

    // Waits for the promise to settle, running the main looper meanwhile; returns the resolved value.
    Object await() {
      long end = System.currentTimeMillis() + 10_000;
      while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper();
        synchronized (this) {
          if (!resolved.isEmpty()) return resolved.get(0);
          if (!rejected.isEmpty()) return null;
          try { wait(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
      }
      throw new AssertionError("promise not settled");
    }
  }
}
