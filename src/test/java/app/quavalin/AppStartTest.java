/*
 * Starts the app under Robolectric the way the launcher would and checks the React host it builds.
 * The activity from the launch intent is created, started and resumed. The test then checks the
 * startup flag, the number of native modules and that the host's React context points at that
 * activity.
 */
package app.quavalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.react.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import startup.StartupState;

// The app's start: MainApplication from the manifest, the launcher activity resumed, the host's modules.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  @Test
  public void startsAndServesEveryModule() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, launch).setup();
    ReactHost host = app.getReactHost();
    System.out.println("Quavalin started; native modules: " + host.getModuleNames());
    assertTrue(StartupState.initialized);
    // The host must list exactly 11 native modules, so registering or dropping one breaks this
    // check.
    assertEquals(11, host.getModuleNames().size());
    assertEquals(controller.get(), host.getReactContext().getCurrentActivity());
  }
}
