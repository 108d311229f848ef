/*
 * Implements a Function0 that builds an object chosen by kind; a LazyValue holding it calls invoke
 * on first use. Kind 1 creates a React host for the application, with QuavalinPackage as its only
 * package.
 */
package factories;

import android.app.Application;

import app.quavalin.QuavalinPackage;

import com.facebook.react.ReactHost;

import java.util.Collections;

import kotlin.jvm.functions.Function0;

// Builds what a LazyValue holds; kind 1 is the app's React host.
public final class HostFactory implements Function0<Object> {
  private final int kind;
  private final Application app;

  public HostFactory(int kind, Application app) {
    this.kind = kind;
    this.app = app;
  }

  @Override
  public Object invoke() {
    // Any other kind throws only when the value is first read.
    if (kind != 1) throw new IllegalArgumentException("unknown kind " + kind);
    return new ReactHost(app, Collections.singletonList(new QuavalinPackage()));
  }
}
