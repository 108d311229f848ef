/*
 * Exercises NativeHelpers against the library types it works on: SoLoader recovery after a failed
 * load, drawable creation, bolts task helpers, OkHttp protocol lists, PointerEvents lookup, emoji
 * deletion and the Dalvik check. Most helpers live on the Kotlin companion, reached through H,
 * while recovery and drawables need an instance.
 */
package app.quavalin.internal;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.EmojiSpan;

import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.DrawableImage;
import com.facebook.react.runtime.internal.bolts.Task;
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource;
import com.facebook.react.uimanager.PointerEvents;
import com.facebook.soloader.BackupSoSource;
import com.facebook.soloader.SoLoaderCorruptedLibNameError;
import com.facebook.soloader.SoLoaderULError;
import com.facebook.soloader.SoSource;
import com.facebook.soloader.UnpackingSoSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import okhttp3.Protocol;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// NativeHelpers' calls over their library types.
@RunWith(RobolectricTestRunner.class)
public class NativeHelpersTest {
  private static final NativeHelpers.Companion H = NativeHelpers.Companion;
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void recoveryReunpacksAllButBackupsUntilAFailure() throws Exception {
    NativeHelpers helpers = new NativeHelpers();
    Map<String, byte[]> libs = Map.of("libq.so", new byte[] {7});
    File a = new File(tmp.getRoot(), "a"), b = new File(tmp.getRoot(), "b");
    SoSource good = new UnpackingSoSource(a, libs), backup = new BackupSoSource(tmp.newFile("backup"), libs);
    // Neither a plain UnsatisfiedLinkError nor a corrupted library name is recovered from, and in
    // the second case nothing is unpacked into a.
    assertFalse(helpers.recover(new UnsatisfiedLinkError("x"), new SoSource[] {good}));
    assertFalse(helpers.recover(new SoLoaderCorruptedLibNameError("libq.so", "bad name"), new SoSource[] {good}));
    assertFalse(a.exists());
    // A missing-library error re-unpacks the sources and reports success; good writes its single
    // one-byte library into a.
    assertTrue(helpers.recover(new SoLoaderULError("libq.so", "missing"), new SoSource[] {good, backup}));
    assertArrayEquals(new byte[] {7}, Files.readAllBytes(new File(a, "libq.so").toPath()));
    // Its target directory is an existing file, so unpacking into it fails.
    SoSource broken = new UnpackingSoSource(tmp.newFile("file"), libs);
    // Even with a null library name recovery is tried, but it stops at the failing first source: b
    // is never created and the result is false.
    assertFalse(helpers.recover(new SoLoaderULError(null, "missing"), new SoSource[] {broken, new UnpackingSoSource(b, libs)}));
    assertFalse(b.exists());
  }

  @Test
  public void drawableImagesGiveAFreshDrawable() {
    NativeHelpers helpers = new NativeHelpers();
    DrawableImage image = new DrawableImage();
    image.drawable = new ColorDrawable(Color.RED);
    // The drawable comes back as a new object of the same colour, not the image's own instance.
    Drawable copy = helpers.createDrawable(image);
    assertNotSame(image.drawable, copy);
    assertEquals(Color.RED, ((ColorDrawable) copy).getColor());
    assertTrue(helpers.supportsImageType(image));
    CloseableImage other = new CloseableImage() {};
    assertNull(helpers.createDrawable(other));
    assertFalse(helpers.supportsImageType(other));
  }

  @Test
  public void tasksCompleteWithResultsOrErrors() {
    // resultTask hands out one shared task each for null and true, while false still completes
    // with false as its result.
    assertSame(H.resultTask(null), H.resultTask(null));
    assertSame(H.resultTask(true), H.resultTask(true));
    assertEquals(false, H.resultTask(false).result);
    Task<Object> five = H.resultTask(5);
    // Any other value gets a new completed task on every call.
    assertTrue(five.complete && five != H.resultTask(5));
    Exception boom = new Exception("boom");
    assertSame(boom, H.failedTask(boom).error);

    Executor direct = Runnable::run;
    Executor refusing = r -> { throw new RejectedExecutionException(); };
    TaskCompletionSource next = new TaskCompletionSource(0), refused = new TaskCompletionSource(0);
    // Trace: five holds 5, the continuation returns 5 + 1, and next completes with 6, read at once
    // because direct runs inline.
    H.scheduleContinuation(next, t -> (Integer) t.result + 1, five, direct);
    assertEquals(6, next.task.result);
    // When the executor refuses the work, its RejectedExecutionException becomes the task's error.
    H.scheduleContinuation(refused, t -> 1, five, refusing);
    assertTrue(refused.task.error instanceof RejectedExecutionException);
    assertEquals("done", H.submitCallable(() -> "done", direct).result);
    // A callable's own exception becomes the task's error, as does a refused submission.
    assertSame(boom, H.submitCallable(() -> { throw boom; }, direct).error);
    assertTrue(H.submitCallable(() -> "x", refusing).error instanceof RejectedExecutionException);
  }

  @Test
  public void protocolsDropHttp10AndEncodeWithLengths() throws Exception {
    List<Protocol> protocols = List.of(Protocol.HTTP_2, Protocol.HTTP_1_0, Protocol.HTTP_1_1);
    // HTTP/1.0 is dropped, the remaining order is kept, and each protocol appears by its wire
    // name.
    assertEquals(List.of("h2", "http/1.1"), H.filterProtocols(protocols));
    // This is ALPN form: each name is prefixed by its length, 2 for h2 and octal 10 (that is 8)
    // for http/1.1, giving 12 bytes.
    assertArrayEquals("\2h2\10http/1.1".getBytes(StandardCharsets.US_ASCII), H.encodeProtocols(protocols));
  }

  @Test
  public void findsEntriesByNameIgnoringCase() {
    // Matching ignores case but not punctuation, so a hyphen does not match the underscore, and
    // null finds nothing.
    assertEquals(PointerEvents.BOX_NONE, H.findByName("box_None"));
    assertNull(H.findByName("box-none"));
    assertNull(H.findByName(null));
  }

  @Test
  public void deletesWholeEmojiSpansAroundTheCursor() {
    int[] edits = {0};
    InputConnection target = new BaseInputConnection(new View(RuntimeEnvironment.getApplication()), true) {
      @Override public boolean beginBatchEdit() { edits[0]++; return true; }
      @Override public boolean endBatchEdit() { edits[0]++; return true; }
    };
    SpannableStringBuilder text = new SpannableStringBuilder("ab:)cd");
    text.setSpan(new EmojiSpan(), 2, 4, 0);
    Selection.setSelection(text, 3);
    // The cursor at 3 sits inside the span over 2..4, so deleting one char before it removes the
    // whole span, leaving abcd. This happens inside one batch edit, hence 2 counted calls.
    assertTrue(H.deleteEmojiAroundCursor(target, text, 1, 0, false));
    assertEquals("abcd", text.toString());
    assertEquals(2, edits[0]);
    SpannableStringBuilder pair = new SpannableStringBuilder("a\uD83D\uDE00b");
    pair.setSpan(new EmojiSpan(), 1, 3, 0);
    Selection.setSelection(pair, 3);
    // With the last flag true, deleting one before index 3 removes the span over the surrogate
    // pair, leaving ab.
    assertTrue(H.deleteEmojiAroundCursor(target, pair, 1, 0, true));
    assertEquals("ab", pair.toString());
    SpannableStringBuilder lone = new SpannableStringBuilder("a\uDE00b");
    lone.setSpan(new EmojiSpan(), 0, 3, 0);
    Selection.setSelection(lone, 2);
    // A lone low surrogate just before the cursor makes the call fail and leaves all 3 chars in
    // place.
    assertFalse(H.deleteEmojiAroundCursor(target, lone, 1, 0, true));
    assertEquals(3, lone.length());
  }

  @Test
  public void dalvikOnlyByVmName() {
    String vm = System.getProperty("java.vm.name");
    try {
      // The result is true only once java.vm.name reads Dalvik; an unset property gives false.
      assertFalse(H.isDalvik());
      System.setProperty("java.vm.name", "Dalvik");
      assertTrue(H.isDalvik());
      System.clearProperty("java.vm.name");
      assertFalse(H.isDalvik());
    } finally {
      // Restores the name so later tests in the same JVM see the real value.
      System.setProperty("java.vm.name", vm);
    }
  }
}
