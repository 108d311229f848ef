/*
 * Checks the base module's random bytes, device JSON, key-value store and haptics. A second host
 * built through HostFactory must see the values set through the first module, so the store
 * outlives any single module instance.
 */
package app.quavalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Vibrator;
import android.util.Base64;

import com.facebook.react.ReactHost;

import factories.HostFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuavalinModuleTest {
  @Test
  public void randomBytesDeviceStringsAndHaptics() throws Exception {
    QuavalinModule module = TestHost.module("NativeQuavalin");
    // randomBytes returns Base64 without line breaks, and asking for 16 bytes must decode to
    // exactly 16.
    assertEquals(16, Base64.decode(module.randomBytes(16), Base64.NO_WRAP).length);
    assertNotEquals(module.randomBytes(16), module.randomBytes(16));

    JSONObject device = new JSONObject(module.deviceJSON());
    assertEquals("android", device.getString("platform"));
    assertEquals(Build.VERSION.SDK_INT, device.getInt("sdk"));

    // A host built anew, as the app builds it, holds a new module that reads the same store.
    module.setString("theme", "dark");
    module.setString("draft", "x");
    // The removed key must read back as null from the new module.
    module.remove("draft");
    ReactHost host = (ReactHost) new HostFactory(1, TestHost.app()).invoke();
    QuavalinModule fresh = (QuavalinModule) host.getModule("NativeQuavalin");
    assertEquals("dark", fresh.getString("theme"));
    assertNull(fresh.getString("draft"));

    module.haptic("heavy");
    // The "heavy" style must vibrate for 40 ms.
    assertEquals(40, shadowOf(TestHost.app().getSystemService(Vibrator.class)).getMilliseconds());
  }
}
