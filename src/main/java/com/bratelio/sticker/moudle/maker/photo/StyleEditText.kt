package com.bratelio.sticker.moudle.maker.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.bratelio.sticker.moudle.maker.Region
import textstyle.TextBackground
import textstyle.TextGradient
import textstyle.TextShadow2
import textstyle.TextStroke

/**
 * Draws a maker text in its style: fill colour or gradient, outline, a panel behind it and a
 * shadow, in a font resource. The maker renders it to a bitmap with getScrollScreenShot and places
 * that bitmap in a material's region on the 512-unit canvas.
 */
class StyleEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    @get:JvmName("getTextValue")
    @set:JvmName("setTextValue")
    var text: String? = null
        set(value) {
            field = value
            relayout()
        }

    fun getText(): String? = text

    fun setText(value: CharSequence?) {
        text = value?.toString()
    }

    var fontResId: Int = 0
        private set

    /** In sp. */
    var fontSize: Float = 38f
        private set

    fun setFontResId(resId: Int) {
        fontResId = resId
        typeface = if (resId == 0) Typeface.DEFAULT else
            runCatching { ResourcesCompat.getFont(context, resId) }.getOrNull() ?: Typeface.DEFAULT
        relayout()
    }

    fun setFontSize(size: Float) {
        fontSize = size
        relayout()
    }

    var textColor: TextGradient = TextGradient.NORMAL
        private set
    var textStrokeColor: TextStroke = TextStroke.NONE
        private set
    var textBgColor: TextBackground = TextBackground.NONE
        private set
    var textShadow: TextShadow2? = null
        private set

    private var gravity = Gravity.CENTER
    private var strokeWidthPx = 0f
    private var typeface: Typeface = Typeface.DEFAULT
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var layout: StaticLayout? = null

    fun setGravity(gravity: Int) {
        this.gravity = gravity
        relayout()
    }

    /** The outline width in dp, used when the stroke style brings no width of its own. */
    fun setStrokeWidth(width: Int) {
        strokeWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), resources.displayMetrics)
        invalidate()
    }

    fun setStyle(color: TextGradient?, stroke: TextStroke?, bg: TextBackground?, shadow: TextShadow2?) =
        applyStyles(color, stroke, bg, shadow, true)

    fun applyStyle(color: TextGradient?, stroke: TextStroke?, bg: TextBackground?, shadow: TextShadow2?) =
        applyStyles(color, stroke, bg, shadow, true)

    fun applyTextStyle(color: TextGradient?, stroke: TextStroke?, bg: TextBackground?, shadow: TextShadow2?) =
        applyStyles(color, stroke, bg, shadow, true)

    fun setTextStyle(color: TextGradient?, stroke: TextStroke?, bg: TextBackground?, shadow: TextShadow2?) =
        applyStyles(color, stroke, bg, shadow, true)

    /** Sets the look; a null part goes back to its default. With redraw, the view draws again. */
    fun applyStyles(color: TextGradient?, stroke: TextStroke?, bg: TextBackground?, shadow: TextShadow2?, redraw: Boolean) {
        textColor = color ?: TextGradient.NORMAL
        textStrokeColor = stroke ?: TextStroke.NONE
        textBgColor = bg ?: TextBackground.NONE
        textShadow = shadow
        if (redraw) relayout()
    }

    /** The whole text as drawn, at its laid-out size; null while there is nothing to draw. */
    @get:JvmName("scrollScreenShotValue")
    val scrollScreenShot: Bitmap?
        get() = getScrollScreenShot()

    fun getScrollScreenShot(): Bitmap? {
        val l = buildLayout(if (width > 0) width - paddingLeft - paddingRight else 0) ?: return null
        val w = if (width > 0) width else l.width + paddingLeft + paddingRight
        val h = l.height + paddingTop + paddingBottom + (2 * outline()).toInt()
        if (w <= 0 || h <= 0) return null
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawText(Canvas(bitmap), l, w, h)
        return bitmap
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val available = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val l = buildLayout(if (mode == MeasureSpec.UNSPECIFIED) 0 else available)
        val w = if (mode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec)
        else (l?.width ?: 0) + paddingLeft + paddingRight
        val h = (l?.height ?: 0) + paddingTop + paddingBottom + (2 * outline()).toInt()
        setMeasuredDimension(w, resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val l = layout ?: buildLayout(width - paddingLeft - paddingRight) ?: return
        drawText(canvas, l, width, height)
    }

    private fun relayout() {
        layout = null
        requestLayout()
        invalidate()
    }

    private fun outline(): Float = if (textStrokeColor.colors.isEmpty()) 0f else strokeWidth() / 2f

    private fun strokeWidth(): Float = if (textStrokeColor.width > 0f) textStrokeColor.width else strokeWidthPx

    private fun buildLayout(maxWidth: Int): StaticLayout? {
        val value = text ?: ""
        if (value.isEmpty()) return null
        paint.typeface = typeface
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, resources.displayMetrics)
        val natural = value.split('\n').maxOf { paint.measureText(it) }.toInt() + 1 + (2 * outline()).toInt()
        val w = if (maxWidth > 0) minOf(maxWidth, natural) else natural
        val align = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.START, Gravity.LEFT -> Layout.Alignment.ALIGN_NORMAL
            Gravity.END, Gravity.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_CENTER
        }
        return StaticLayout.Builder.obtain(value, 0, value.length, paint, maxOf(1, w))
            .setAlignment(align)
            .build()
            .also { layout = it }
    }

    private fun drawText(canvas: Canvas, l: StaticLayout, w: Int, h: Int) {
        if (textBgColor.colors.isNotEmpty()) {
            if (textBgColor.isGradient()) bgPaint.shader = textBgColor.createGradient(w, h)
            else {
                bgPaint.shader = null
                bgPaint.color = textBgColor.getColor()
            }
            val radius = h / 6f
            canvas.drawRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radius, radius, bgPaint)
        }
        canvas.save()
        canvas.translate(paddingLeft.toFloat() + (w - paddingLeft - paddingRight - l.width) / 2f, paddingTop + outline())
        val stroke = strokeWidth()
        if (textStrokeColor.colors.isNotEmpty() && stroke > 0f) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = stroke
            paint.strokeJoin = Paint.Join.ROUND
            paint.shader = if (textStrokeColor.isGradient()) textStrokeColor.createGradient(l.width, l.height) else null
            paint.color = textStrokeColor.getColor()
            applyShadow()
            l.draw(canvas)
            paint.clearShadowLayer()
        }
        paint.style = Paint.Style.FILL
        paint.shader = if (textColor.isGradient()) textColor.createGradient(l.width, l.height) else null
        paint.color = if (textColor.colors.isEmpty()) Color.WHITE else textColor.getColor()
        if (stroke <= 0f || textStrokeColor.colors.isEmpty()) applyShadow()
        l.draw(canvas)
        paint.clearShadowLayer()
        canvas.restore()
    }

    private fun applyShadow() {
        val shadow = textShadow ?: return
        if (shadow.colors.isEmpty() || Color.alpha(shadow.getColor()) == 0) return
        paint.setShadowLayer(maxOf(shadow.radius, 0.1f), shadow.dx, shadow.dy, shadow.getColor())
    }

    companion object {
        /**
         * Sets matrix to put bitmap in region: the region's centre, scale and rotation are in a
         * 512-unit square drawn size wide. With fit, a bitmap larger than that square is first
         * scaled down to fit in it.
         */
        @JvmStatic
        fun fitMatrix(matrix: Matrix, bitmap: Bitmap, size: Float, region: Region?, fit: Boolean) {
            val unit = size / 512f
            var scale = (region?.scale ?: 1f)
            if (fit) {
                val longer = maxOf(bitmap.width, bitmap.height).toFloat()
                if (longer > size) scale *= size / longer
            }
            matrix.reset()
            matrix.postTranslate(-bitmap.width / 2f, -bitmap.height / 2f)
            matrix.postScale(scale, scale)
            matrix.postRotate(region?.rotation ?: 0f)
            matrix.postTranslate((region?.cx ?: 256f) * unit, (region?.cy ?: 256f) * unit)
        }

        @JvmStatic
        fun fitInto(matrix: Matrix, bitmap: Bitmap, size: Float, region: Region?, fit: Boolean) =
            fitMatrix(matrix, bitmap, size, region, fit)

        @JvmStatic
        fun buildRegionMatrix(matrix: Matrix, bitmap: Bitmap, size: Float, region: Region?, fit: Boolean) =
            fitMatrix(matrix, bitmap, size, region, fit)

        @JvmStatic
        fun placeInRegion(matrix: Matrix, bitmap: Bitmap, size: Float, region: Region?, fit: Boolean) =
            fitMatrix(matrix, bitmap, size, region, fit)
    }
}
