/*
 * Exercises the cards module: measuring and wrapping text, rendering a JSON scene to a PNG file,
 * saving files to the shared gallery and sharing them through the system chooser. render calls
 * renderCard with a fixed XMP packet and waits for its promise, and list builds the URI array the
 * module takes. The share test also covers the fallback that settles a share when the app resumes
 * without an app having been chosen.
 */
package app.quavalin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

// Cards: measuring, rendering, saving and sharing cards. Measuring and rendering need
// Robolectric's native graphics.
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
  /**
   * A 40 by 20 blue scene holding a red 10 by 10 square at the top left and a black "M" of size 18
   * placed at x 20, y 18; the pixel checks below depend on these numbers.
   */
  private static final String SCENE = "{\"width\":40,\"height\":20,\"background\":\"#0000ff\",\"items\":["
      + "{\"type\":\"rect\",\"x\":0,\"y\":0,\"w\":10,\"h\":10,\"color\":\"#ff0000\"},"
      + "{\"type\":\"text\",\"text\":\"M\",\"x\":20,\"y\":18,\"size\":18,\"color\":\"#000000\"}]}";

  private final QuavalinCardsModule cards = TestHost.module("NativeQuavalinCards");

  private static WritableArray list(String... values) {
    WritableArray array = Arguments.createArray();
    for (String value : values) array.pushString(value);
    return array;
  }

  private Object render(String scene, String name) {
    TestHost.RecordingPromise promise = new TestHost.RecordingPromise();
    cards.renderCard(scene, "<x:xmpmeta/>", name, promise);
    return promise.await();
  }

  @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void measuresTextInEms() {
    // The longer string has to measure wider than the shorter one.
    double shorter = cards.textWidth("card", "serif"), longer = cards.textWidth("card card", "serif");
    assertTrue(0 < shorter && shorter < longer);
    String text = "the quick brown fox jumps over the lazy dog";
    // At width 4 the text must break into more than two lines, while at width 100 it stays on one
    // line. Joining the pieces must give back the original text, so no characters are dropped or
    // added at a break.
    List<Object> narrow = cards.wrapText(text, "serif", 4).toArrayList();
    assertEquals(1, cards.wrapText(text, "serif", 100).size());
    assertTrue(narrow.size() > 2);
    assertEquals(text, String.join("", narrow.toArray(new String[0])));
    assertEquals(0.0, cards.textWidth("", "serif"), 0);
    // Empty text wraps to one empty line rather than to an empty list.
    assertEquals(List.of(""), cards.wrapText("", "serif", 4).toArrayList());
    List<Object> metrics = cards.fontMetrics("serif").toArrayList();
    // The first two metric values must both be positive.
    assertTrue((Double) metrics.get(0) > 0 && (Double) metrics.get(1) > 0);
  }

  @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void rendersCardsWithXmpKeepingTwelveGenerations() throws Exception {
    // The "../" in the name must not climb out of the folder: the file lands in cache/cards/1/,
    // the folder of the first render.
    File file = new File(Uri.parse((String) render(SCENE, "../card.png")).getPath());
    assertTrue(file.getPath().endsWith("/cache/cards/1/card.png"));
    byte[] png = Files.readAllBytes(file.toPath());
    // A PNG starts with an 8-byte signature and a 4-byte chunk length, so the type of the first
    // chunk, IHDR, sits at byte 12.
    assertEquals("IHDR", new String(png, 12, 4, ISO_8859_1));
    // IHDR takes 4 length + 4 type + 13 data + 4 CRC bytes and ends at byte 33, so the next type
    // starts at 37 and the XMP text chunk must come right after IHDR. Its 38 bytes are the type,
    // the 17-byte keyword, a null, two zero flag bytes, two nulls for the empty language fields
    // and the 12-byte packet.
    assertEquals("iTXtXML:com.adobe.xmp\0\0\0\0\0<x:xmpmeta/>", new String(png, 37, 38, ISO_8859_1));
    Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
    // Pixel (2,2) lies inside the red square, and (15,15) lies outside it on the blue background.
    assertEquals(Color.RED, bitmap.getPixel(2, 2));
    assertEquals(Color.BLUE, bitmap.getPixel(15, 15));
    int dark = 0;
    // Counts exactly black pixels in the right half, where the "M" is drawn; one is enough.
    for (int x = 20; x < 40; x++) for (int y = 0; y < 20; y++) if (bitmap.getPixel(x, y) == Color.BLACK) dark++;
    assertTrue(dark > 0);

    // Twelve more renders make thirteen generations in all, but only twelve folders remain, and
    // the first one, which held the file, is gone.
    for (int i = 0; i < 12; i++) render(SCENE, "card.png");
    assertFalse(file.exists());
    assertEquals(12, file.getParentFile().getParentFile().list().length);
    // A scene that is not valid JSON resolves to an empty string instead of a rejection.
    assertEquals("", render("{", "card.png"));
  }

  @Test
  public void savesImagesToTheGallery() throws Exception {
    File file = new File(TestHost.app().getCacheDir(), "slide.png");
    Files.write(file.toPath(), new byte[] {1, 2, 3});
    TestHost.RecordingPromise saved = new TestHost.RecordingPromise(), empty = new TestHost.RecordingPromise();
    // Saving must create one MediaStore image row under Pictures/Quavalin holding the file's
    // bytes, with IS_PENDING back at 0 so that the row is finished.
    cards.saveImages(list(Uri.fromFile(file).toString()), saved);
    assertEquals("saved", saved.await());
    ContentResolver resolver = TestHost.app().getContentResolver();
    Uri gallery = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
    try (Cursor row = resolver.query(gallery, null, null, null, null)) {
      assertEquals(1, row.getCount());
      row.moveToFirst();
      assertEquals("slide.png", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
      assertEquals("Pictures/Quavalin", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)));
      assertEquals(0, row.getInt(row.getColumnIndexOrThrow(MediaStore.MediaColumns.IS_PENDING)));
      // The row's id is read from column 0 to open the stored bytes.
      try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(gallery, row.getLong(0)))) {
        assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
      }
    }
    // An empty list resolves to "failed" rather than rejecting.
    cards.saveImages(list(), empty);
    assertEquals("failed", empty.await());
  }

  @Test
  public void sharesImagesThroughTheChooser() throws Exception {
    ActivityController<MainActivity> controller = TestHost.launch();
    // The content URI checked below maps this cache path onto the provider's share path.
    File file = new File(TestHost.app().getCacheDir(), "share/card.png"); // under a provider root
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), new byte[] {1});
    String card = Uri.fromFile(file).toString();
    TestHost.RecordingPromise chosen = new TestHost.RecordingPromise(), none = new TestHost.RecordingPromise();
    cards.shareImages(list(card), "Title", "Look", chosen);
    Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
    // The chooser wraps the send intent: the title goes on both intents, the text only on the send
    // intent.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals("Title", chooser.getStringExtra(Intent.EXTRA_TITLE));
    assertEquals("Title", send.getStringExtra(Intent.EXTRA_TITLE));
    assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(Uri.parse("content://app.quavalin.share/share/card.png"), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    // Firing the chooser's result sender with a chosen component, as the system would, resolves
    // the share with that component's package name.
    chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER, IntentSender.class).sendIntent(TestHost.app(), 0,
        new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.mail", "com.mail.Send")), null, null);
    assertEquals("com.mail", chosen.await());

    // No app chosen: the fallback settles the share once the app is back.
    cards.shareImages(list(card), "Title", "", none);
    // Pausing and resuming with no choice made starts the fallback, and 1500 ms of main-looper
    // time lets it run and resolve an empty string.
    controller.pause().resume();
    ShadowLooper.idleMainLooper(1500, MILLISECONDS);
    assertEquals("", none.await());

    // A share started before that delay ends keeps its own result.
    TestHost.RecordingPromise next = new TestHost.RecordingPromise();
    // The fallback started by the next resume fires during the 1500 ms idle after next's share has
    // begun, yet next must still receive the chosen package.
    cards.shareImages(list(card), "Title", "", new TestHost.RecordingPromise());
    controller.pause().resume();
    cards.shareImages(list(card), "Title", "", next);
    ShadowLooper.idleMainLooper(1500, MILLISECONDS);
    chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER, IntentSender.class).sendIntent(TestHost.app(), 0,
        new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.mail", "com.mail.Send")), null, null);
    assertEquals("com.mail", next.await());
  }
}
