/*
 * Builds a color int from an alpha value and a hex RGB string without '#': alpha 8 with "FF0000"
 * parses "#08FF0000".
 */
package app.media

import android.graphics.Color
import java.util.Locale

object ColorUtils {
    fun colorWithAlpha(alpha: Int, color: String): Int {
        val alphaHex = Integer.toHexString(alpha).uppercase(Locale.getDefault())
        return Color.parseColor("#" + (if (alphaHex.length == 1) "0$alphaHex" else alphaHex) + color)
    }
}
