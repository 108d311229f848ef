/*
 * Collects unrelated native helpers behind one class. The instance acts as a SoLoader recovery
 * strategy that prepares unpacking library sources again after a link error, and as a Fresco
 * drawable factory for DrawableImage. The companion holds helpers that schedule bolts
 * continuations, submit callables and build completed or failed tasks, filter and length-prefix
 * OkHttp protocol names, look up PointerEvents by name, and delete text around the cursor without
 * splitting emoji or surrogate pairs. The members share no state apart from the companion's
 * mutable instance field, which this file never assigns.
 */
package app.quavalin.internal

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.inputmethod.InputConnection

import androidx.emoji2.text.EmojiSpan

import com.facebook.imagepipeline.drawable.DrawableFactory
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.DrawableImage
import com.facebook.react.runtime.internal.bolts.CallableJob
import com.facebook.react.runtime.internal.bolts.Continuation
import com.facebook.react.runtime.internal.bolts.ContinuationJob
import com.facebook.react.runtime.internal.bolts.Failure
import com.facebook.react.runtime.internal.bolts.Task
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource
import com.facebook.react.uimanager.PointerEvents
import com.facebook.soloader.BackupSoSource
import com.facebook.soloader.SoLoaderCorruptedLibNameError
import com.facebook.soloader.SoLoaderULError
import com.facebook.soloader.SoSource
import com.facebook.soloader.UnpackingSoSource
import com.facebook.soloader.recovery.RecoveryStrategy

import java.io.EOFException
import java.util.concurrent.Callable
import java.util.concurrent.Executor

import kotlin.math.max
import kotlin.math.min

import okhttp3.Protocol
import okio.Buffer

class NativeHelpers : RecoveryStrategy, DrawableFactory {
    /**
     * Returns false for errors that are not SoLoaderULError or are SoLoaderCorruptedLibNameError.
     * Otherwise it re-unpacks every UnpackingSoSource except backups, returns false on the first
     * failure, and returns true once all succeed.
     */
    override fun recover(e: UnsatisfiedLinkError, sources: Array<SoSource>): Boolean {
        if (e !is SoLoaderULError || e is SoLoaderCorruptedLibNameError) return false

        // soName can be null, in which case the log line leaves out the library clause.
        val libName = e.soName

        Log.e("SoLoader", "Reunpacking NonApk UnpackingSoSources due to $e" + (if (libName != null) ", retrying for specific library $libName" else ""))

        for (source in sources) {
            if (source is UnpackingSoSource) {
                // Backup sources are skipped; only the other unpacking sources are prepared again.
                if (source !is BackupSoSource) {
                    try {
                        Log.e("SoLoader", "Runpacking " + source.getName())
                        // Sources are prepared in array order, and one that throws ends the loop,
                        // so later sources are left as they were.
                        source.prepare(2)
                    } catch (ex: Exception) {
                        Log.e(
                            "SoLoader",
                            "Encountered an exception while reunpacking " +
                                    source.getName() +
                                    " for library " +
                                    libName +
                                    ": ",
                            ex
                        )
                        return false
                    }
                }
            }
        }

        // True is also returned when no source qualified, for example an empty array.
        return true
    }

    /**
     * Returns a new Drawable built from the constant state, so the caller does not share state
     * with the stored one. Returns null if the image is not a DrawableImage or there is no
     * constant state.
     */
    override fun createDrawable(image: CloseableImage): Drawable? {
        val drawableImage: DrawableImage? = if (image is DrawableImage) image else null
        if (drawableImage != null) {
            val drawable: Drawable? = drawableImage.drawable
            if (drawable != null) {
                return if (drawable.getConstantState() != null) drawable.getConstantState()!!.newDrawable() else null
            }
        }

        return null
    }

    /**
     * Matches the check in createDrawable, though createDrawable can still return null when the
     * drawable has no constant state.
     */
    override fun supportsImageType(image: CloseableImage): Boolean = image is DrawableImage

    companion object {
        /**
         * Nullable shared holder; it stays null until some caller assigns it.
         */
        var instance: NativeHelpers? = null

        fun scheduleContinuation(
            taskSource: TaskCompletionSource,
            continuation: Continuation,
            task: Task<*>,
            executor: Executor
        ) {
            // If the executor refuses the job by throwing, the exception is delivered to
            // taskSource as a Failure instead of reaching the caller, so anything waiting on the
            // task still sees it complete.
            try {
                executor.execute(ContinuationJob(continuation, task, taskSource, 0))
            } catch (exception: Exception) {
                taskSource.complete(Failure(exception))
            }
        }

        /**
         * Null and Boolean results reuse the shared tasks TASK_NULL, TASK_TRUE and TASK_FALSE;
         * any other value gets a newly
         * completed task.
         */
        fun resultTask(result: Any?): Task<Any?> {
            if (result == null) {
                return Task.TASK_NULL as Task<Any?>
            }
            if (result is Boolean) {
                return (if (result) Task.TASK_TRUE else Task.TASK_FALSE) as Task<Any?>
            }
            // Each non-null, non-Boolean result gets its own task, so two equal values give two
            // distinct task objects.
            val task = Task<Any?>()
            if (!task.trySetResult(result)) {
                throw IllegalStateException("Cannot set the result of a completed task.")
            }
            return task
        }

        fun failedTask(exception: Exception): Task<Any?> {
            val task = Task<Any?>()
            // The fields are set under the task's lock so that waiters woken by notifyAll see
            // complete already true and the error in place; continuations then run while the lock
            // is still held.
            synchronized(task.lock) {
                if (task.complete) {
                    throw IllegalStateException("Cannot set the error on a completed task.")
                }
                task.complete = true
                task.error = exception
                task.lock.notifyAll()
                task.runContinuations()
            }
            return task
        }

        /**
         * Only HTTP_1_0 is dropped and the input order is kept; toString gives each protocol's
         * identifier, such as "http/1.1" or "h2". An empty list gives an empty result.
         */
        fun filterProtocols(protocols: List<Protocol>): ArrayList<String> {
            val selected = ArrayList<Protocol>()
            for (p in protocols) {
                if (p != Protocol.HTTP_1_0) {
                    selected.add(p)
                }
            }
            val res = ArrayList<String>(selected.size)
            for (p in selected) {
                res.add(p.toString())
            }
            return res
        }

        /**
         * Writes each protocol name prefixed by its length and returns the resulting bytes.
         */
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            // For [HTTP_1_1, HTTP_2] the output is the byte 8, "http/1.1", the byte 2 and "h2", 12
            // bytes in all; the length byte is the string's char count, which equals its byte
            // count for these ASCII names.
            val buffer = Buffer()
            for (protocol in filterProtocols(protocols)) {
                buffer.writeByte(protocol.length)
                buffer.writeUtf8(protocol)
            }
            // Reading exactly buffer.size bytes drains the whole buffer into the returned array.
            return buffer.readByteArray(buffer.size)
        }

        fun submitCallable(
            callable: Callable<*>,
            executor: Executor
        ): Task<Any?>? {
            // The task is returned at once; the executor's job completes it later with the
            // callable's outcome, or it completes at once with a Failure if execute throws.
            val taskCompletionSource = TaskCompletionSource(27)
            try {
                executor.execute(
                    CallableJob(
                        callable,
                        6,
                        taskCompletionSource
                    )
                )
            } catch (exception: Exception) {
                taskCompletionSource.complete(Failure(exception))
            }
            return taskCompletionSource.task
        }

        /**
         * Returns the entry whose name matches [name], ignoring case, or null.
         */
        fun findByName(name: String?): PointerEvents? {
            // A null name never matches, and the first match in declaration order wins.
            for (e in PointerEvents.entries) {
                // Case is ignored, so "box_none" and "BOX_NONE" both return BOX_NONE.
                if (e.name.equals(name, ignoreCase = true)) return e
            }
            return null
        }

        /**
         * Deletes the requested text around a collapsed selection, widened to cover every emoji span
         * it touches. When [inCodePoints] is set, the lengths count code points and an
         * unpaired surrogate cancels the deletion. Returns whether anything was deleted.
         */
        fun deleteEmojiAroundCursor(
            inputConnection: InputConnection,
            fullNewText: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            // Null text or a negative length returns false with nothing changed.
            if (fullNewText != null && beforeLength >= 0 && afterLength >= 0) {
                val selectionStart = Selection.getSelectionStart(fullNewText)
                val selectionEnd = Selection.getSelectionEnd(fullNewText)
                // Only a collapsed cursor qualifies; a selection spanning text, or text with no
                // selection (-1), returns false.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    var start: Int
                    var end: Int
                    if (inCodePoints) {
                        // Step back over whole code points
                        var remainingBefore = max(beforeLength, 0)
                        start = selectionStart
                        if (start >= 0 && fullNewText.length >= start && remainingBefore >= 0) {
                            var needsHighSurrogate = false
                            while (remainingBefore != 0) {
                                // Walking back past the start of the text clamps start to 0,
                                // unless a low surrogate is still waiting for its high half, which
                                // cancels the deletion.
                                start--
                                if (start < 0) {
                                    start = if (needsHighSurrogate) -1 else 0
                                    break
                                }
                                // Example: text "a😀" with the cursor at 3 and beforeLength 1 reads
                                // the low surrogate at 2, then the high one at 1, and ends with
                                // start 1, one code point covering two chars.
                                val ch = fullNewText[start]
                                if (needsHighSurrogate) {
                                    // A low surrogate must be preceded by a high one; anything
                                    // else is a broken pair and cancels the whole deletion.
                                    if (!Character.isHighSurrogate(ch)) {
                                        start = -1
                                        break
                                    }
                                    remainingBefore--
                                    needsHighSurrogate = false
                                } else if (!Character.isSurrogate(ch)) {
                                    remainingBefore--
                                } else if (Character.isHighSurrogate(ch)) {
                                    start = -1
                                    break
                                } else {
                                    needsHighSurrogate = true
                                }
                            }
                        } else {
                            start = -1
                        }
                        // Step forward over whole code points
                        var remainingAfter = max(afterLength, 0)
                        val textLength = fullNewText.length
                        end = selectionEnd
                        if (end >= 0 && textLength >= end && remainingAfter >= 0) {
                            var needsLowSurrogate = false
                            while (remainingAfter != 0) {
                                // Reaching the end of the text clamps end to textLength, unless a
                                // high surrogate is still waiting for its low half.
                                if (end >= textLength) {
                                    end = if (needsLowSurrogate) -1 else textLength
                                    break
                                }
                                val ch = fullNewText[end]
                                if (needsLowSurrogate) {
                                    if (!Character.isLowSurrogate(ch)) {
                                        end = -1
                                        break
                                    }
                                    remainingAfter--
                                    end++
                                    needsLowSurrogate = false
                                } else if (!Character.isSurrogate(ch)) {
                                    remainingAfter--
                                    end++
                                } else if (Character.isLowSurrogate(ch)) {
                                    end = -1
                                    break
                                } else {
                                    // A high surrogate moves end past it and requires the next
                                    // char to be its low half before the code point is counted.
                                    end++
                                    needsLowSurrogate = true
                                }
                            }
                        } else {
                            end = -1
                        }
                        // An unpaired surrogate on either side cancels the deletion, so nothing is
                        // removed and false is returned.
                        if (start == -1 || end == -1) {
                            return false
                        }
                    } else {
                        // Char counts are clamped to the text bounds; for example, a cursor at 2
                        // with beforeLength 5 gives start 0.
                        start = max(selectionStart - beforeLength, 0)
                        end = min(selectionEnd + afterLength, fullNewText.length)
                    }
                    // The range is widened to the full extent of every EmojiSpan it overlaps, so no
                    // emoji is cut in half. For example, range 3..4 with a span at 2..6 deletes
                    // 2..6.
                    val spansBeingDeleted =
                        fullNewText.getSpans(start, end, EmojiSpan::class.java)
                    // If the range touches no EmojiSpan, the method returns false and leaves the
                    // text unchanged; only deletions that involve emoji spans are done here.
                    if (spansBeingDeleted != null && spansBeingDeleted.isNotEmpty()) {
                        var deletionStart = start
                        var deletionEnd = end
                        for (span in spansBeingDeleted) {
                            val spanStart = fullNewText.getSpanStart(span)
                            val spanEnd = fullNewText.getSpanEnd(span)
                            deletionStart = min(spanStart, deletionStart)
                            deletionEnd = max(spanEnd, deletionEnd)
                        }
                        deletionStart = max(deletionStart, 0)
                        deletionEnd = min(deletionEnd, fullNewText.length)
                        // The batch edit groups the deletion into a single update for the editor.
                        inputConnection.beginBatchEdit()
                        fullNewText.delete(deletionStart, deletionEnd)
                        inputConnection.endBatchEdit()
                        return true
                    }
                }
            }
            return false
        }

        /**
         * The comparison starts from the literal, so a missing java.vm.name property gives false
         * rather than throwing.
         */
        val isDalvik: Boolean
            get() = "Dalvik" == System.getProperty("java.vm.name")
    }
}
