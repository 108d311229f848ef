// Stand-in for React Native's ReactHost. No JS engine or bundle runs here: the host builds the
// packages' modules once and serves them by their JS names, and passes on the activity's lifecycle.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ReactHost {
  private final ReactApplicationContext reactContext;
  private final Map<String, NativeModule> modules = new LinkedHashMap<>();

  public ReactHost(Context context, List<ReactPackage> packages) {
    reactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        modules.put(module.getName(), module);
      }
    }
  }

  public ReactApplicationContext getReactContext() {
    return reactContext;
  }

  public Set<String> getModuleNames() {
    return modules.keySet();
  }

  public NativeModule getModule(String name) {
    return modules.get(name);
  }

  public void onHostResume(Activity activity) {
    reactContext.onHostResume(activity);
  }

  public void onHostPause() {
    reactContext.onHostPause();
  }

  public void onHostDestroy(Activity activity) {
    reactContext.onHostDestroy(activity);
  }

  public void destroy() {
    for (NativeModule module : modules.values()) module.invalidate();
    reactContext.destroy();
  }
}
