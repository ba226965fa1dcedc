/*
 * Models the background choices as a sealed type. White yields a solid white drawable, and
 * Transparent has no drawable. ColorBackground turns its color string into either a solid fill or
 * a top-left to bottom-right gradient.
 */
package app.telrelin

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

sealed interface ColorBackgroundParent {

    data object White : ColorBackgroundParent {
        override fun toString(): String = "White"
        fun createDrawable(): ColorDrawable = ColorDrawable(Color.WHITE)
    }

    data object Transparent : ColorBackgroundParent {
        override fun toString(): String = "Transparent"
    }

    data class ColorBackground(val color: String) : ColorBackgroundParent {
        fun createDrawable(): Drawable {
            // A comma switches to a gradient with one stop per entry. For example,
            // "#FF0000,#0000FF" gives two stops. Any entry that Color.parseColor rejects throws
            // IllegalArgumentException.
            return if (color.contains(",")) {
                val colors = color.split(",").map { Color.parseColor(it) }.toIntArray()
                GradientDrawable(GradientDrawable.Orientation.TL_BR, colors)
            } else {
                ColorDrawable(Color.parseColor(color))
            }
        }
    }
}
