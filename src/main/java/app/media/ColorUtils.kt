package app.media

import android.graphics.Color
import java.util.Locale

object ColorUtils {
    fun colorWithAlpha(alpha: Int, color: String): Int {
        val alpha255: Int = alpha
        val alpha2 = Integer.toHexString(alpha255).uppercase(Locale.getDefault())
        // Example: alpha 10 with "FF0000" gives "#0AFF0000". An alpha outside 0..255 makes
        // parseColor throw.
        return Color.parseColor("#" + (if (alpha2.length == 1) "0$alpha2" else alpha2) + color)
    }
}
