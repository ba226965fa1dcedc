package app.telrelin

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** A plain background of the DIY maker: none (transparent), white, or a colour or gradient. */
sealed class Background2 {

    abstract fun createDrawable(): Drawable

    data object TransparentBackground : Background2() {
        override fun createDrawable(): Drawable = ColorDrawable(Color.TRANSPARENT)
    }

    data object WhiteBackground : Background2() {
        override fun createDrawable(): Drawable = ColorDrawable(Color.WHITE)
    }

    /** colors holds one "#rrggbb" or several separated by commas, drawn as a diagonal gradient. */
    data class ColorBackground(val colors: String) : Background2() {
        override fun createDrawable(): Drawable {
            val values = colors.split(',').map { Color.parseColor(it.trim()) }
            return if (values.size == 1) ColorDrawable(values[0])
            else GradientDrawable(GradientDrawable.Orientation.TL_BR, values.toIntArray())
        }
    }
}
