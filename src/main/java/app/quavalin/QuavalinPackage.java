/*
 * Supplies the native modules React registers for one application context; HostFactory gives the
 * React host a single instance of this package.
 */
package app.quavalin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

// Every native module the app offers to JS.
public final class QuavalinPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Each call builds eleven new module instances, all sharing the given context, in a fixed-size
    // list.
    return Arrays.asList(
        new QuavalinModule(reactContext),
        new QuavalinDBModule(reactContext),
        new QuavalinHttpModule(reactContext),
        new QuavalinBillingModule(reactContext),
        new QuavalinHuaweiIDModule(reactContext),
        new QuavalinCaptureModule(reactContext),
        new QuavalinCardsModule(reactContext),
        new QuavalinRemindersModule(reactContext),
        new QuavalinSecureModule(reactContext),
        new QuavalinShareModule(reactContext),
        new QuavalinSystemModule(reactContext));
  }
}
