package card

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The card layouts' rounded corners and width/height ratio. The corners outside the rounded
 * rectangle are cleared after the view and its children have drawn (the view draws into its own
 * layer for that). The radius comes from android:radius in the layout or setRadius.
 */
class CardHelper(private val view: View) {
    private var radius = 0f
    private var aspectRatio = 0f
    private val cornerPath = Path()
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.radius))
        radius = a.getDimension(0, 0f)
        a.recycle()
    }

    fun setup() {
        view.setWillNotDraw(false)
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    fun draw(canvas: Canvas) {
        if (radius > 0f && !cornerPath.isEmpty) {
            canvas.drawPath(cornerPath, clearPaint)
        }
    }

    fun onSizeChanged(w: Int, h: Int) {
        cornerPath.reset()
        cornerPath.fillType = Path.FillType.EVEN_ODD
        cornerPath.addRect(0f, 0f, w.toFloat(), h.toFloat(), Path.Direction.CW)
        cornerPath.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radius, radius, Path.Direction.CW)
    }

    fun getAspectRatio(): Float = aspectRatio

    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        onSizeChanged(view.width, view.height)
        view.invalidate()
    }
}
