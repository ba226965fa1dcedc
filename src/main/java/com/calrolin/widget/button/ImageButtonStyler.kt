/*
 * Turns the button attributes of an ImageView into state-dependent colors and a background, which
 * are kept in the ShapeHelper base class. applyAttributes reads the styleable values once. It
 * passes the corner radius, stroke width, stroke and fill color lists, an optional drawable and a
 * ripple color to the base setters. applyStyle then builds the background from that stored state
 * and assigns it to the view. When the half-height option is on, each layout pass that changes the
 * bounds passes half the new height to setCornerRadius, so applyAttributes must run before layout
 * for that option to count.
 */
package com.calrolin.widget.button

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.util.StateSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.calrolin.uikit.R

/**
 * 图片按钮的样式管理器，负责读取属性、计算背景和水波纹颜色。
 */
class ImageButtonStyler(
    private val imageView: ImageView
) : ShapeHelper(imageView) {

    /**
     * Set from btn_radiusHalfHeight in applyAttributes and checked by applyScaledRadius on every
     * layout that changes the bounds.
     */
    private var scaleEnabled: Boolean = false

    /**
     * Resource ids recorded by the read helpers, keyed by styleable index; reading the same index
     * again overwrites the entry.
     */
    private val resourceIds = SparseIntArray()
    /**
     * Literal (non-reference) colors recorded by readColorAttr, keyed by styleable index in the
     * same way.
     */
    private val attrColors = SparseIntArray()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!changed) return
        // The height comes from the new bounds, e.g. top 0 and bottom 48 give 48.
        applyScaledRadius(measuredHeight = bottom - top)
    }

    /**
     * 应用当前的背景样式到目标视图。
     */
    fun applyStyle() {
        imageView.background = createBackground()
    }

    /**
     * 读取按钮的各类属性，并构建背景与水波纹颜色。
     */
    fun applyAttributes(attributes: TypedArray) {
        scaleEnabled = attributes.getBoolean(R.styleable.CalrolinStateImageView_btn_radiusHalfHeight, false)

        setCornerRadiusRaw(attributes.getDimensionPixelSize(R.styleable.CalrolinStateImageView_btn_radius, 0).toFloat())
        setStrokeWidth(attributes.getDimensionPixelSize(R.styleable.CalrolinStateImageView_btn_strokeWidth, 0).toFloat())

        // An absent stroke color becomes 0, which is fully transparent, and it also serves as the
        // catch-all entry of the list below.
        val normalStroke = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_strokeColor, 0) ?: 0
        setStrokeColor(
            buildColorStateList(
                normalColor = normalStroke,
                selectColor = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_strokeColorSelected),
                checkedColor = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_strokeColorChecked),
                activatedColor = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_strokeColorActivated),
                pressedColor = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_strokeColorPressed),
                disabledColor = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_strokeColorDisabled)
            )
        )

        val normalFill = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_fillColor, 0) ?: 0
        // Fill gets no pressed entry, so pressing is shown only through the ripple color built
        // from btn_fillColorPressed at the end.
        setFillColor(
            buildColorStateList(
                normalColor = normalFill,
                selectColor = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_fillColorSelected),
                checkedColor = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_fillColorChecked),
                activatedColor = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_fillColorActivated),
                pressedColor = null,
                disabledColor = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_fillColorDisabled)
            )
        )

        // A null result, from an unset attribute or a literal value, is still passed on.
        setBackgroundDrawable(readDrawableAttr(attributes, R.styleable.CalrolinStateImageView_btn_fillDrawable))

        val rippleBase = readColorAttr(attributes, R.styleable.CalrolinStateImageView_btn_fillColorPressed, 0) ?: 0
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), StateSet.NOTHING)
        // Doubling makes the ripple more opaque than the configured color, capped at 255: alpha
        // 0x40 (64) gives 128, alpha 200 gives 255, and an unset color (0) stays fully
        // transparent.
        val alpha = minOf(Color.alpha(rippleBase) * 2, 255)
        val rippleColor = ColorUtils.setAlphaComponent(rippleBase, alpha)
        // Both entries hold the same color, so the list yields rippleColor whatever the state.
        setRippleColor(ColorStateList(states, intArrayOf(rippleColor, rippleColor)))
    }

    private fun applyScaledRadius(measuredHeight: Int) {
        if (!scaleEnabled) return
        // Half the height, e.g. 48 px gives 24f; an odd height such as 45 keeps the fraction and
        // gives 22.5f.
        setCornerRadius(measuredHeight / 2f)
    }

    /**
     * 根据状态集合和颜色构造 ColorStateList，并补上默认状态。
     */
    private fun buildColorStateList(
        normalColor: Int,
        selectColor: Int?,
        checkedColor: Int?,
        activatedColor: Int?,
        pressedColor: Int?,
        disabledColor: Int?
    ): ColorStateList {
        // The two lists grow in step, so states[i] pairs with colors[i]. ColorStateList returns
        // the color of the first entry whose state set matches, so this order sets priority:
        // selected, then checked, activated, pressed and disabled. For example, a view that is
        // both selected and disabled shows the selected color when one was given.
        val states = mutableListOf<IntArray>()
        val colors = mutableListOf<Int>()

        selectColor?.let {
            states.add(intArrayOf(android.R.attr.state_selected))
            colors.add(it)
        }
        checkedColor?.let {
            states.add(intArrayOf(android.R.attr.state_checked))
            colors.add(it)
        }
        activatedColor?.let {
            states.add(intArrayOf(android.R.attr.state_activated))
            colors.add(it)
        }
        pressedColor?.let {
            states.add(intArrayOf(android.R.attr.state_pressed))
            colors.add(it)
        }
        disabledColor?.let {
            // A negative id matches when that state is absent, that is, when the view is not
            // enabled.
            states.add(intArrayOf(-android.R.attr.state_enabled))
            colors.add(it)
        }

        // The empty set matches every state, so it must stay last as the catch-all normal color;
        // any entry after it would never be reached.
        states.add(StateSet.NOTHING)
        colors.add(normalColor)

        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }

    /**
     * 读取颜色属性：优先解析资源引用的颜色，其次回退到直接值；无值时返回 null。
     */
    private fun readColorAttr(
        attributes: TypedArray,
        index: Int,
        default: Int = 0
    ): Int? {
        // getResourceId returns an id only when the attribute points at a resource; a literal
        // color value falls through to the hasValue branch.
        val resId = attributes.getResourceId(index, -1)
        if (resId != -1) {
            resourceIds.put(index, resId)
            // Resolved through the view's context; for a color state list resource this gives its
            // default color.
            return ContextCompat.getColor(imageView.context, resId)
        }

        return if (attributes.hasValue(index)) {
            // default is used only if the value cannot be read as a color; an absent attribute
            // returns null so callers can leave that state out.
            attributes.getColor(index, default).also { attrColors.put(index, it) }
        } else {
            null
        }
    }

    /**
     * 读取 Drawable 属性：返回资源对应的 Drawable；属性未设置时返回 null。
     */
    private fun readDrawableAttr(
        attributes: TypedArray,
        index: Int
    ): Drawable? {
        // Only resource references yield a drawable; an unset attribute or a literal value gives 0
        // and so null.
        val resId = attributes.getResourceId(index, 0)
        if (resId == 0) {
            return null
        }

        resourceIds.put(index, resId)
        return ContextCompat.getDrawable(imageView.context, resId)
    }
}
