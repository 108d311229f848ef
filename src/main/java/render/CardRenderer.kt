package render
import android.graphics.Bitmap
import common.TextMeasurer
import org.json.JSONObject
// SKELETON
object CardRenderer {
  fun render(scene: JSONObject, measurer: TextMeasurer): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
  fun encode(bitmap: Bitmap, xmp: String): ByteArray = ByteArray(0)
}
