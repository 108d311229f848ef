package render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import common.TextMeasurer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.zip.CRC32

// A card scene: {"width","height" (px),"background":"#rrggbb","items":[...]}, items drawn in order:
// {"type":"text","text","x","y" (baseline),"size" (px per em),"font" (a TextMeasurer name),"color"},
// {"type":"rect","x","y","w","h","color","radius"} or {"type":"oval","x","y","w","h","color"}.
object CardRenderer {
  fun render(scene: JSONObject, measurer: TextMeasurer): Bitmap {
    val bitmap = Bitmap.createBitmap(scene.getInt("width"), scene.getInt("height"), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.parseColor(scene.optString("background", "#ffffff")))
    val items = scene.optJSONArray("items") ?: JSONArray()
    for (i in 0 until items.length()) {
      val item = items.getJSONObject(i)
      val x = item.optDouble("x", 0.0).toFloat()
      val y = item.optDouble("y", 0.0).toFloat()
      val box = RectF(x, y, x + item.optDouble("w", 0.0).toFloat(), y + item.optDouble("h", 0.0).toFloat())
      val type = item.optString("type")
      val paint = Paint(Paint.ANTI_ALIAS_FLAG)
      if (type == "text") {
        val entry = measurer.font(item.optString("font"))
        synchronized(entry) { paint.set(entry.paint) }
        paint.textSize = item.getDouble("size").toFloat()
      }
      paint.color = Color.parseColor(item.optString("color", "#000000"))
      val radius = item.optDouble("radius", 0.0).toFloat()
      when (type) {
        "text" -> canvas.drawText(item.getString("text"), x, y, paint)
        "rect" -> canvas.drawRoundRect(box, radius, radius, paint)
        "oval" -> canvas.drawOval(box, paint)
      }
    }
    return bitmap
  }

  // The PNG with an iTXt chunk "XML:com.adobe.xmp" (no compression, no language) right after IHDR.
  fun encode(bitmap: Bitmap, xmp: String): ByteArray {
    val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    val body = "iTXtXML:com.adobe.xmp\u0000\u0000\u0000\u0000\u0000".toByteArray() + xmp.toByteArray()
    val crc = CRC32().apply { update(body) }.value.toInt()
    val chunk = ByteBuffer.allocate(body.size + 8).putInt(body.size - 4).put(body).putInt(crc).array()
    // IHDR ends at 33: the 8-byte signature, then its length, type, 13 data bytes and CRC.
    return png.copyOfRange(0, 33) + chunk + png.copyOfRange(33, png.size)
  }
}
