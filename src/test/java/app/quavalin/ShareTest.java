/*
 * Checks that copied text reaches the system clipboard from the cards and share modules. It also
 * checks that shareFiles rewrites the cache's share folder from a JSON list and opens a chooser
 * for it. Each share result is read with RecordingPromise.await, which runs the main looper until
 * the promise settles.
 */
package app.quavalin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The clipboard and sharing files.
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
  private final QuavalinShareModule share = TestHost.module("NativeQuavalinShare");

  @Test
  public void copiesLinksAndText() {
    ClipboardManager clipboard = TestHost.app().getSystemService(ClipboardManager.class);
    QuavalinCardsModule cards = TestHost.module("NativeQuavalinCards");
    assertTrue(cards.copyLink("https://quavalin.app/c/1"));
    // Each copy replaces the primary clip, so item 0 always holds the latest text.
    assertEquals("https://quavalin.app/c/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertTrue(share.copyText("hello"));
    assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void sharesFilesThroughTheChooser() throws Exception {
    ActivityController<MainActivity> controller = TestHost.launch();
    File folder = new File(TestHost.app().getCacheDir(), "share"), old = new File(folder, "old.txt");
    folder.mkdirs();
    Files.writeString(old.toPath(), "old");
    TestHost.RecordingPromise shared = new TestHost.RecordingPromise();
    // The name carries a parent step, yet the file lands directly inside share as notes.txt.
    share.shareFiles("[{\"name\":\"../notes.txt\",\"text\":\"hi\",\"type\":\"text/plain\"}]", "Notes", shared);
    assertEquals(true, shared.await());
    // The earlier file is gone, so the folder is emptied before the new files are written.
    assertFalse(old.exists());
    assertEquals("hi", Files.readString(new File(folder, "notes.txt").toPath()));
    // The chooser wraps the actual send intent in EXTRA_INTENT.
    Intent send = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals("text/plain", send.getType());
    assertEquals(Uri.parse("content://app.quavalin.share/share/notes.txt"), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    // An empty list and text that is not JSON both resolve the promise with false rather than
    // rejecting it.
    for (String bad : new String[] {"[]", "nope"}) {
      TestHost.RecordingPromise failed = new TestHost.RecordingPromise();
      share.shareFiles(bad, "Notes", failed);
      assertEquals(false, failed.await());
    }
  }
}
