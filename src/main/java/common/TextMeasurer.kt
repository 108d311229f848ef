package common

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.text.LineBreaker

// The card font's paints, one per name: a name holding "bold" and/or "italic" selects that style of
// the card font, any other name the regular one. All share one text size, so a measure / emWidth is in ems.
class TextMeasurer(private val typefaceSupplier: () -> Typeface) {
  class Entry(@JvmField val paint: Paint, @JvmField val emWidth: Float)

  private val base by lazy(typefaceSupplier)
  private val fonts = HashMap<String, Entry>()
  val breaker: LineBreaker = LineBreaker.Builder().build()

  fun font(name: String): Entry = synchronized(fonts) {
    fonts.getOrPut(name) {
      val style = (if ("bold" in name) Typeface.BOLD else 0) or (if ("italic" in name) Typeface.ITALIC else 0)
      val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { typeface = Typeface.create(base, style); textSize = SIZE }
      Entry(paint, paint.textSize)
    }
  }

  companion object { private const val SIZE = 100f }
}
