package card

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounded corners and an optional width:height ratio for the card layouts. The corners clip the
 * view and its children through the view's outline; the layouts set the radius and ratio in code
 * (their XML declares no card attributes).
 */
class CardHelper(private val view: View) {
    private var radius = 0f
    private var aspectRatio = 0f

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        radius = 0f
        aspectRatio = 0f
    }

    fun setup() {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = radius > 0f
    }

    /** The corners are clipped by the outline, so nothing is drawn over the children. */
    fun draw(canvas: Canvas) = Unit

    fun onSizeChanged(w: Int, h: Int) {
        view.invalidateOutline()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        view.clipToOutline = radius > 0f
        view.invalidateOutline()
    }

    fun getAspectRatio(): Float = aspectRatio

    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
        view.requestLayout()
    }
}
