/*
 * Holds top-to-bottom gradient drawables and a preference flag that records whether the new-user
 * tag selection has been shown, so it can be shown only once.
 */
package app.tag

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.session.Prefs

object PrideDorGuide {

    /**
     * A single Drawable instance, so any change made through one view, such as bounds or alpha, is
     * seen by every other view that uses it.
     */
    val primaryGradient = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(
            Color.parseColor("#476E64FF"),
            Color.parseColor("#006E64FF"),
            Color.parseColor("#006E64FF"),
        )
    )

    private val lightGradient = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(
            Color.parseColor("#FFF7EffE"),
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#FFFFFFFF"),
        )
    )

    private val fadeGradient = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(
            Color.parseColor("#00FFFFFF"),
            Color.parseColor("#ABFFFFFF"),
            Color.parseColor("#FFFFFFFF"),
        )
    )


    /**
     * Writes true under the key that isShowed reads, so the selection counts as shown from then
     * on.
     */
    fun markShowed() {
        Prefs.getInstance().put("key_has_showed_new_user_tag_select", true)
    }

    /**
     * Until markShowed runs, the result is whatever Prefs returns for a missing key.
     */
    fun isShowed() = Prefs.getInstance().getBoolean("key_has_showed_new_user_tag_select")
}
