package com.calrolin.widget.button

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.CallSuper
import kotlin.math.max

/**
 * Gives a view rounded corners by clipping it to a rounded outline, and builds its background from
 * a fill (or a supplied drawable), an optional stroke and an optional ripple. The outline radius
 * is capped at half the view height and cached in clipRadius, and the stroke radius is derived
 * from that cache. Subclasses change settings through the protected setters and then call
 * createBackground to get a new drawable.
 */
open class ShapeHelper(private val targetView: View) {

    companion object

    private var backgroundDrawable: Drawable? = null
    private var stroke: GradientDrawable? = null
    private var rippleMask: Drawable? = null
    private var fillColor: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
    private var rippleColor: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
    private var cornerRadius: Float = 0f
    private var strokeColor: ColorStateList? = null
    private var strokeWidth: Float = 0f
    private var clipRadius: Float = 0f

    init {
        targetView.clipToOutline = true
        // getOutline also refreshes clipRadius, so the cache is updated whenever the outline is
        // recomputed for a measured view.
        targetView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // An unmeasured view keeps an empty outline; a radius cannot be capped before the
                // height is known.
                if (view.width <= 0 || view.height <= 0) return
                clipRadius = if (cornerRadius > view.height / 2f) {
                    view.height / 2f
                } else {
                    cornerRadius
                }
                outline.setRoundRect(0, 0, view.width, view.height, clipRadius)
            }
        }
    }

    /**
     * The stroke is inset by half its width, so its radius is reduced by the same amount to follow
     * the clipped outline. For example, cornerRadius 40 on a 48 px view gives clipRadius 24; with
     * stroke 2 the result is 23 + 1e-5.
     */
    private fun computeInsetRadius(): Float {
        if (cornerRadius <= 0f) return 0f
        val radius = if (clipRadius > 0f) {
            clipRadius - strokeWidth / 2f
        } else {
            // clipRadius is still 0 before the first measure, so the uncapped cornerRadius is used
            // instead.
            cornerRadius - strokeWidth / 2f
        }
        // Any positive cornerRadius therefore yields a result above zero, even when the stroke is
        // wider than the radius.
        return max(radius, 0f) + 1e-5f
    }

    fun createBackground(): Drawable {
        // A fallback fill has no corner radius of its own; its corners come from the outline clip.
        val base = backgroundDrawable ?: GradientDrawable().apply {
            setColor(fillColor)
        }
        val strokeWidthValue = strokeWidth
        val strokeDrawable = if (strokeColor != null && strokeWidthValue > 0f) {
            GradientDrawable().apply {
                this.cornerRadius = computeInsetRadius()
                setColor(Color.TRANSPARENT)
                setStroke(strokeWidthValue.toInt(), strokeColor)
            }
        } else {
            null
        }
        // Kept so that setCornerRadius can update the stroke radius in place without rebuilding
        // the background.
        stroke = strokeDrawable
        // Only the pressed-state colour decides whether a ripple is used; a list with no pressed
        // entry returns the default 0, which is transparent and disables the ripple.
        val rippleStateColor = rippleColor.getColorForState(intArrayOf(android.R.attr.state_pressed), 0)
        if (rippleStateColor == Color.TRANSPARENT) {
            rippleMask = null
            return if (strokeDrawable != null) {
                LayerDrawable(arrayOf(base, strokeDrawable))
            } else {
                base
            }
        }
        // The full-size white mask confines the ripple to the view bounds, which the outline then
        // rounds.
        val mask = ColorDrawable(Color.WHITE)
        rippleMask = mask
        val rippleDrawable = RippleDrawable(rippleColor, base, mask)
        return if (strokeDrawable != null) {
            // The stroke layer sits above the ripple so that the ripple never covers the stroke.
            LayerDrawable(arrayOf(rippleDrawable, strokeDrawable))
        } else {
            rippleDrawable
        }
    }

    /**
     * Unlike setCornerRadiusRaw, this applies the change immediately: it recaps clipRadius when
     * the height is known, re-runs the outline, and updates any existing stroke.
     */
    fun setCornerRadius(value: Float) {
        if (value == cornerRadius) return
        cornerRadius = value
        val height = targetView.height
        if (height > 0) {
            val half = height / 2f
            clipRadius = if (cornerRadius > half) {
                half
            } else {
                cornerRadius
            }
        }
        targetView.invalidateOutline()
        // Runs after clipRadius is updated so that the stroke uses the new cap.
        stroke?.cornerRadius = computeInsetRadius()
    }

    /**
     * Overrides must call super.
     */
    @CallSuper
    open fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    }

    /**
     * These protected setters only store values; the change shows after the next createBackground
     * call.
     */
    protected fun getFillColor(): ColorStateList = fillColor

    protected fun setFillColor(value: ColorStateList) {
        fillColor = value
    }

    protected fun getCornerRadius(): Float = cornerRadius

    /**
     * Skips outline invalidation and stroke update, unlike setCornerRadius.
     */
    protected fun setCornerRadiusRaw(value: Float) {
        cornerRadius = value
    }

    protected fun getStrokeColor(): ColorStateList? = strokeColor

    protected fun setStrokeColor(value: ColorStateList?) {
        strokeColor = value
    }

    protected fun getStrokeWidth(): Float = strokeWidth

    protected fun setStrokeWidth(value: Float) {
        strokeWidth = value
    }

    /**
     * Seen from Java as applyBackgroundDrawable; a non-null value replaces the fill colour as the
     * base layer in createBackground.
     */
    @JvmName("applyBackgroundDrawable")
    protected fun setBackgroundDrawable(value: Drawable?) {
        backgroundDrawable = value
    }

    protected fun setRippleColor(value: ColorStateList) {
        rippleColor = value
    }
}
