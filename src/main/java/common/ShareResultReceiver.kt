package common
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.quavalin.QuavalinCardsModule
// SKELETON
class ShareResultReceiver(private val module: QuavalinCardsModule) : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {}
}
