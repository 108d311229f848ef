package common
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.text.LineBreaker
// SKELETON
class TextMeasurer(private val typefaceSupplier: () -> Typeface) {
  class Entry(@JvmField val paint: Paint, @JvmField val emWidth: Float)
  val breaker: LineBreaker = LineBreaker.Builder().build()
  fun font(name: String): Entry = Entry(Paint(), 1f)
}
