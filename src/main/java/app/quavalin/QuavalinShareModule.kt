/*
 * Shares text from JavaScript through the Android share sheet by writing each entry as a cache
 * file, and copies plain text to the clipboard. shareFiles parses the JSON, writes the files,
 * turns each into a content URI under the authority formed from the package name plus ".share",
 * builds a send intent and starts a chooser on the UI thread. Its promise resolves false when
 * there is no current activity, when parsing or writing fails, or when the list is empty, and
 * resolves with whether the chooser started otherwise.
 */
package app.quavalin

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import app.quavalin.specs.NativeQuavalinShareSpec

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UiThreadUtil

import java.io.File

import org.json.JSONArray

class QuavalinShareModule(context: ReactApplicationContext) : NativeQuavalinShareSpec(context) {
  override fun getName(): String = NAME

  override fun shareFiles(filesJSON: String, title: String, promise: Promise) {
    val activity = reactApplicationContext.currentActivity
    if (activity == null) {
      promise.resolve(false)
      return
    }

    val uris = arrayListOf<Uri>()
    val mimeTypes = mutableSetOf<String>()
    try {
      // Deleting and recreating the folder removes files left by an earlier call before this call
      // writes its own.
      val dir = File(reactApplicationContext.cacheDir, FOLDER).apply {
        deleteRecursively()
        mkdirs()
      }
      val files = JSONArray(filesJSON)
      for (index in 0 until files.length()) {
        val item = files.getJSONObject(index)
        // Only the last path segment is kept, so "a/b/notes.txt" is written as "notes.txt" inside
        // dir; two entries with the same name write one file, the later text wins, and the same
        // URI is added twice.
        val name = File(item.getString("name")).name
        val file = File(dir, name)
        file.writeText(item.getString("text"), Charsets.UTF_8)
        uris.add(FileProvider.getUriForFile(reactApplicationContext, reactApplicationContext.packageName + ".share", file))
        mimeTypes.add(item.optString("type", "application/octet-stream"))
      }
    } catch (e: Exception) {
      promise.resolve(false)
      return
    }

    if (uris.isEmpty()) {
      promise.resolve(false)
      return
    }

    // One URI uses ACTION_SEND with a single stream extra; two or more use ACTION_SEND_MULTIPLE
    // with the whole list.
    val intent = Intent(
      if (uris.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE
    ).apply {
      type = if (mimeTypes.size == 1) mimeTypes.first() else "*/*"
      if (uris.size == 1) {
        putExtra(Intent.EXTRA_STREAM, uris[0])
      } else {
        putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
      }
      // Putting every URI in the ClipData lets the read-permission flag cover all the files for
      // the app that receives them, not only the first.
      clipData = ClipData.newUri(reactApplicationContext.contentResolver, title, uris[0]).apply {
        uris.drop(1).forEach { addItem(ClipData.Item(it)) }
      }
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    UiThreadUtil.runOnUiThread { startChooser(activity, intent, title, promise) }
  }

  /**
   * Any exception, including a failed cast of the clipboard service, gives false instead of
   * reaching the caller.
   */
  override fun copyText(text: String): Boolean {
    return try {
      val manager = reactApplicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      val clip = ClipData.newPlainText("Quavalin", text)
      manager.setPrimaryClip(clip)
      true
    } catch (e: Exception) {
      false
    }
  }

  companion object {
    const val NAME = "NativeQuavalinShare"
    private const val FOLDER = "share"

    private fun startChooser(activity: Activity, intent: Intent, title: String, promise: Promise) {
      try {
        activity.startActivity(Intent.createChooser(intent, title))
        promise.resolve(true)
      } catch (e: Exception) {
        promise.resolve(false)
      }
    }
  }
}
