/*
 * Handles the broadcast sent after the user picks an app in the share chooser and settles the
 * module's pending share with that app's package name.
 */
package common

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import app.quavalin.QuavalinCardsModule

// The chooser's result: settles the pending share with the chosen app's package.
class ShareResultReceiver(private val module: QuavalinCardsModule) : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val chosen = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
    // A missing chosen component resolves "". Clearing pendingShare afterwards makes a repeated
    // broadcast do nothing.
    module.pendingShare?.resolve(chosen?.packageName ?: "")
    module.pendingShare = null
  }
}
