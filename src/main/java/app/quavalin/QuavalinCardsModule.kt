/*
 * Bridges a React Native text layout and card-sharing front end to Android: it measures and wraps
 * text with a shared font cache, renders card scenes to PNG files, saves them to the gallery and
 * shares or copies them. Rendering, gallery saves and the startup cache purge run on one
 * background thread, so they happen one at a time in submission order. Measurement runs on the
 * caller's thread under a lock on each font entry. A share keeps its promise in pendingShare until
 * a chooser broadcast, a later resume check, a newer share or host destruction settles it.
 */
package app.quavalin

import common.ShareResultReceiver
import common.TextMeasurer
import fileio.FileUtils
import render.CardRenderer
import compat.Receivers33
import compat.ReceiversCompat

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.graphics.text.LineBreaker
import android.graphics.text.MeasuredText
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.core.content.FileProvider

import app.quavalin.specs.NativeQuavalinCardsSpec

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableArray

import org.json.JSONObject

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.Executors

class QuavalinCardsModule(reactContext: ReactApplicationContext) :
    NativeQuavalinCardsSpec(reactContext), LifecycleEventListener {

    /**
     * The lambda loads the typeface from app assets; it is handed to TextMeasurer rather than
     * called here.
     */
    private val text = TextMeasurer { Typeface.createFromAsset(reactContext.assets, CLASSICAL_FONT) }
    /**
     * Single worker thread, so renders, saves and the startup purge never overlap and the
     * generation cleanup cannot race another render.
     */
    private val work = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    /**
     * Registered at most once by listen and unregistered in invalidate.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Exposed as a plain Java field; a newer share resolves the previous promise with an empty
     * string before taking its place.
     */
    @JvmField
    var pendingShare: Promise? = null
    /**
     * Set only after startActivity succeeds, so a resume that comes before the chooser opens does
     * not settle the share.
     */
    private var shareShown = false
    /**
     * Generation counter, read and incremented only under the module's lock.
     */
    private var renders = 0

    init {
        reactContext.addLifecycleEventListener(this)
        // Clear cards left over from earlier sessions, off the calling thread.
        work.execute {
            // Uses the same cache folder that renderCard writes its numbered generations into.
            FileUtils.delete(File(reactContext.cacheDir, FOLDER))
        }
    }

    override fun getName() = NAME

    /**
     * Returns the width in em units: the run advance in pixels divided by the entry's emWidth, and
     * 0 for empty text without touching the font cache.
     */
    override fun textWidth(text: String, font: String): Double {
        if (text.isEmpty()) return 0.0
        val entry = this.text.font(font)
        // The paint on an entry is shared between calls, so each font's measurements are
        // serialized on that entry.
        synchronized(entry) {
            return entry.paint.getRunAdvance(text, 0, text.length, 0, text.length, false, text.length).toDouble() / entry.emWidth
        }
    }

    /**
     * Width is given in em units and scaled by emWidth, so width 10 with emWidth 48 breaks at 480
     * px; an empty paragraph yields one empty line.
     */
    override fun wrapText(paragraph: String, font: String, width: Double): WritableArray {
        val arr = Arguments.createArray()
        val lines = when {
            paragraph.isEmpty() -> listOf("")
            else -> {
                val entry = text.font(font)
                synchronized(entry) {
                    val measured = MeasuredText.Builder(paragraph.toCharArray())
                        .appendStyleRun(entry.paint, paragraph.length, false)
                        .build()
                    val constraints = LineBreaker.ParagraphConstraints().apply {
                        setWidth((width * entry.emWidth).toFloat())
                    }
                    // The breaker is shared by all fonts, so it has its own lock nested inside the
                    // entry lock.
                    val result = synchronized(text.breaker) { text.breaker.computeLineBreaks(measured, constraints, 0) }
                    val lines = ArrayList<String>(result.lineCount)
                    var at = 0
                    for (i in 0 until result.lineCount) {
                        // Offsets are clamped between the previous break and the text end, so an
                        // offset out of range cannot make substring fail; zero-length lines are
                        // then skipped.
                        val end = result.getLineBreakOffset(i).coerceIn(at, paragraph.length)
                        if (end > at) lines.add(paragraph.substring(at, end))
                        at = end
                    }
                    // Any text after the last break offset becomes a final line, so no characters
                    // are lost.
                    if (at < paragraph.length) lines.add(paragraph.substring(at))
                    lines.ifEmpty { listOf(paragraph) }
                }
            }
        }
        for (line in lines) arr.pushString(line)
        return arr
    }

    override fun fontMetrics(font: String): WritableArray {
        val arr = Arguments.createArray()
        val entry = text.font(font)
        synchronized(entry) {
            val m = entry.paint.fontMetrics
            // Android reports ascent as negative, so it is negated; the array holds ascent then
            // descent, both positive in em units.
            listOf(-m.ascent / entry.emWidth, m.descent / entry.emWidth).forEach { arr.pushDouble(it.toDouble()) }
        }
        return arr
    }

    override fun renderCard(drawJSON: String, xmp: String, name: String, promise: Promise) {
        // Taken on the caller's thread, so numbers follow call order even though work runs later.
        val generation = synchronized(this) { ++renders }
        work.execute {
            try {
                val scene = JSONObject(drawJSON)
                val args = CardRenderer.render(scene, text)
                val png = CardRenderer.encode(args, xmp)
                args.recycle()

                val documents = File(reactApplicationContext.cacheDir, "cards")
                // Each render gets its own numbered folder, so equal names from different renders
                // do not overwrite each other.
                val directory = File(documents, "$generation")
                directory.mkdirs()
                // Only the last path segment of name is kept, so separators in it cannot place the
                // file outside the generation folder.
                val output = File(directory, File(name).name)
                FileOutputStream(output).use { it.write(png) }
                // Keep only the last KEEP generations; entries not named by a generation go too.
                documents.listFiles()?.forEach { existing ->
                    val number = existing.name.toIntOrNull()
                    // With KEEP 12 and generation 20, folders 8 and lower are deleted and 9 to 20
                    // stay.
                    if (number == null || number <= generation - KEEP) {
                        FileUtils.delete(existing)
                    }
                }
                promise.resolve(Uri.fromFile(output).toString())
            } catch (e: Throwable) {
                // Any failure, including bad JSON, resolves with an empty string rather than
                // rejecting.
                promise.resolve("")
            }
        }
    }

    override fun saveImages(uris: ReadableArray, promise: Promise) {
        // URIs are turned into file paths on the calling thread; null entries and URIs without a
        // path are dropped.
        val files = (0 until uris.size()).mapNotNull { index ->
            uris.getString(index)?.let { Uri.parse(it).path }?.let(::File)
        }
        work.execute { saveImagesToGallery(files, promise) }
    }

    override fun shareImages(uris: ReadableArray, title: String, text: String, promise: Promise) {
        // Without a foreground activity there is nothing to start the chooser from, so the share
        // resolves empty at once.
        val activity = reactApplicationContext.currentActivity ?: return promise.resolve("")
        val context = reactApplicationContext

        val streams = try {
            (0 until uris.size()).mapNotNull { index ->
                uris.getString(index)?.let { Uri.parse(it).path }?.let {
                    // A file outside the paths that FileProvider is set up for makes this throw,
                    // which empties the whole list.
                    FileProvider.getUriForFile(context, "${context.packageName}.share", File(it))
                }
            }
        } catch (e: Exception) {
            emptyList()
        }
        if (streams.isEmpty()) return promise.resolve("")

        val send = Intent(if (streams.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE)
        send.type = "image/png"
        if (streams.size == 1) send.putExtra(Intent.EXTRA_STREAM, streams[0])
        else send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(streams))
        if (text.length > 0) send.putExtra(Intent.EXTRA_TEXT, text)
        send.putExtra(Intent.EXTRA_TITLE, title)

        // Every image also goes into the ClipData of the intent.
        val clip = ClipData(title, arrayOf("image/png"), ClipData.Item(streams[0]))
        for (stream in streams.drop(1)) clip.addItem(ClipData.Item(stream))
        send.clipData = clip
        // Together with the ClipData, this gives the receiving app read access to every shared
        // URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Show the chooser on the main thread
        UiThreadUtil.runOnUiThread {
            try {
                listen(context)
                // Settles any earlier share still waiting, since only one promise is tracked.
                pendingShare?.resolve("")
                pendingShare = promise
                shareShown = false

                val chosen = Intent(ACTION_CHOSEN).setPackage(context.packageName)
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                    // On Android 12 and later a PendingIntent must state its mutability; mutable
                    // lets the chooser add details of the chosen target to the broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                activity.startActivity(
                    Intent.createChooser(send, title, PendingIntent.getBroadcast(context, 0, chosen, flags).intentSender)
                )
                shareShown = true
            } catch (e: Exception) {
                // If the chooser could not start, the promise is settled here and dropped so no
                // later path resolves it twice.
                pendingShare = null
                promise.resolve("")
            }
        }
    }

    override fun copyLink(url: String): Boolean {
        return try {
            val manager = reactApplicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The item carries the URL both as text and as a URI, matching the two MIME types
            // declared.
            val clip = ClipData(
                "Quavalin",
                arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN, ClipDescription.MIMETYPE_TEXT_URILIST),
                ClipData.Item(url, null, Uri.parse(url))
            )
            manager.setPrimaryClip(clip)
            true
        } catch (e: Exception) {
            // Any clipboard failure is reported as false rather than thrown to JavaScript.
            false
        }
    }

    /**
     * Registers the chooser result receiver once for the module's lifetime; the receiver is not
     * exported, so only this app's broadcast reaches it.
     */
    private fun listen(context: Context) {
        if (receiver != null) return
        val br = ShareResultReceiver(this)
        val filter = IntentFilter(ACTION_CHOSEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Receivers33.register(context, br, filter, null, null, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ReceiversCompat.register(context, br, filter, null, null, Context.RECEIVER_NOT_EXPORTED)
        }
        receiver = br
    }

    private fun saveImagesToGallery(files: List<File>, promise: Promise) {
        val resolver = reactApplicationContext.contentResolver
        val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val base = System.currentTimeMillis()

        // Later slides are inserted first; earlier slides get later capture times.
        for (index in files.indices.reversed()) {
            val file = files[index]
            val name = file.name
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/$ALBUM")
                // With three files, the first gets base + 2000 ms and the last gets base, so
                // galleries sorted newest first show slide order.
                put(MediaStore.Images.Media.DATE_TAKEN, base + (files.size - 1 - index) * 1000L)
                // The row stays hidden from other apps until the bytes are copied and it is set
                // back to 0.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            var uri: Uri? = null
            try {
                uri = resolver.insert(collection, values) ?: throw IllegalStateException("no row")
                resolver.openOutputStream(uri)?.use { out ->
                    FileInputStream(file).use { it.copyTo(out) }
                } ?: throw IllegalStateException("no stream")
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            } catch (e: SecurityException) {
                uri?.let { resolver.delete(it, null, null) } // drop the pending row
                // Stops at the first failure; images saved before it remain in the gallery.
                promise.resolve("denied")
                return
            } catch (e: Exception) {
                uri?.let { resolver.delete(it, null, null) } // drop the pending row
                promise.resolve("failed")
                return
            }
        }
        // An empty list reports failed, since nothing was saved.
        promise.resolve(if (files.isNotEmpty()) "saved" else "failed")
    }

    override fun onHostResume() {
        // Settle the share if the receiver has not done so by then.
        if (pendingShare != null && shareShown) {
            val share = pendingShare
            val check = Runnable {
                if (pendingShare === share) {
                    pendingShare?.resolve("")
                    pendingShare = null
                }
            }
            // The 1.5 s delay gives the chooser broadcast time to arrive first. The runnable
            // settles only the share that was pending here, not one started since.
            main.postDelayed(check, 1500)
        }
    }

    override fun onHostPause() {}

    override fun onHostDestroy() {
        // Resolves a waiting share with an empty string so JavaScript is not left waiting after
        // the host is gone.
        pendingShare?.resolve("")
        pendingShare = null
    }

    override fun invalidate() {
        receiver?.let {
            // Unregister failures are ignored so the rest of teardown still runs.
            try { reactApplicationContext.unregisterReceiver(it) } catch (e: Exception) {}
        }
        receiver = null
        reactApplicationContext.removeLifecycleEventListener(this)
        // Shutdown stops new work but lets queued renders and saves finish and resolve their
        // promises.
        work.shutdown()
        super.invalidate()
    }

    companion object {
        const val NAME = "NativeQuavalinCards"
        const val CLASSICAL_FONT = "fonts/KnottaSerifCard.otf"
        private const val ALBUM = "Quavalin"
        private const val FOLDER = "cards"
        /**
         * Number of newest render generations kept in the cache by renderCard.
         */
        private const val KEEP = 12

        /**
         * Private action for the chooser callback; the broadcast is addressed to this package
         * only.
         */
        private const val ACTION_CHOSEN = "app.quavalin.CARD_SHARED"
    }
}
