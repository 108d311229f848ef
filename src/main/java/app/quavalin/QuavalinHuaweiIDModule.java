/*
 * Exposes one promise method that calls SignInService.signIn synchronously and resolves with
 * whatever it returns. A RuntimeException rejects with code "quavalin_huawei" and the exception's
 * message.
 */
package app.quavalin;

import app.quavalin.specs.NativeQuavalinHuaweiIDSpec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import huawei.SignInService;

// Huawei ID sign-in: resolves the account the service answers, rejects when it fails.
public final class QuavalinHuaweiIDModule extends NativeQuavalinHuaweiIDSpec {

  final SignInService service = new SignInService();

  public QuavalinHuaweiIDModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public void signIn(Promise promise) {
    try {
      promise.resolve(service.signIn());
    } catch (RuntimeException e) {
      promise.reject("quavalin_huawei", e.getMessage(), e);
    }
  }
}
