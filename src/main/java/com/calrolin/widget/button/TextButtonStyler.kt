/*
 * Styles a TextView button from its attributes: state-dependent text, stroke and fill colors,
 * corner radius, stroke width, an optional background drawable and a ripple color. Most of these
 * are stored in the ShapeHelper base class, while the text colors are kept in textColorList.
 * applyAttributes reads everything once. applyStyle then applies the text colors and the
 * background built by the base class, so it must follow applyAttributes to show the configured
 * values. With the half-height option on, each layout that changes the bounds passes half the new
 * height to setCornerRadius. Partly transparent pressed colors are blended over the normal color
 * before being stored.
 */
package com.calrolin.widget.button

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.util.StateSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.calrolin.uikit.R

/**
 * 文本按钮的样式管理器，封装背景与文字颜色逻辑。
 */
class TextButtonStyler(
    private val textView: TextView
) : ShapeHelper(textView) {

    /**
     * Starts as the view's current text colors, so calling applyStyle before applyAttributes
     * reapplies them unchanged.
     */
    private var textColorList: ColorStateList = textView.textColors
    /**
     * Set from btn_radiusHalfHeight and checked by applyScaledRadius on each layout that changes
     * the bounds.
     */
    private var scaleEnabled: Boolean = false

    /**
     * Written by the read helpers with the resource id of each styleable index they resolve, keyed
     * by that index.
     */
    private val resourceIds = SparseIntArray()
    /**
     * Holds the literal colors read by readColorAttr, keyed by styleable index.
     */
    private val attrColors = SparseIntArray()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!changed) return
        // Bounds height, e.g. top 10 and bottom 58 give 48, which becomes a radius of 24f when
        // scaling is on.
        applyScaledRadius(measuredHeight = bottom - top)
    }

    fun applyStyle() {
        textView.setTextColor(textColorList)
        textView.background = createBackground()
    }

    /**
     * 读取按钮的各类属性，并构建背景与文字颜色。
     */
    fun applyAttributes(attributes: TypedArray) {
        scaleEnabled = attributes.getBoolean(R.styleable.CalrolinStateButton_btn_radiusHalfHeight, false)

        setCornerRadiusRaw(attributes.getDimensionPixelSize(R.styleable.CalrolinStateButton_btn_radius, 0).toFloat())
        setStrokeWidth(attributes.getDimensionPixelSize(R.styleable.CalrolinStateButton_btn_strokeWidth, 0).toFloat())

        // Falls back to the view's existing default text color when btn_textColor is absent, so an
        // unset attribute keeps that color rather than turning transparent.
        val normalTextColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_textColor, textView.textColors.defaultColor)
            ?: textView.textColors.defaultColor
        textColorList = buildColorStateList(
            normalColor = normalTextColor,
            selectColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_textColorSelected),
            checkedColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_textColorChecked),
            activatedColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_textColorActivated),
            pressedColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_textColorPressed),
            disabledColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_textColorDisabled)
        )

        val normalStrokeColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_strokeColor, 0) ?: 0
        setStrokeColor(
            buildColorStateList(
                normalColor = normalStrokeColor,
                selectColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_strokeColorSelected),
                checkedColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_strokeColorChecked),
                activatedColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_strokeColorActivated),
                pressedColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_strokeColorPressed),
                disabledColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_strokeColorDisabled)
            )
        )

        // No default argument is given here, so readColorAttr uses 0, and an absent fill is
        // transparent.
        val normalFillColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_fillColor) ?: 0
        // Fill has no pressed entry; the pressed look comes only from the ripple built below.
        setFillColor(
            buildColorStateList(
                normalColor = normalFillColor,
                selectColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_fillColorSelected),
                checkedColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_fillColorChecked),
                activatedColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_fillColorActivated),
                pressedColor = null,
                disabledColor = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_fillColorDisabled)
            )
        )

        // The drawable is null when the attribute is unset or is not a resource reference.
        setBackgroundDrawable(readDrawableAttr(attributes, R.styleable.CalrolinStateButton_btn_fillDrawable))

        val rippleBase = readColorAttr(attributes, R.styleable.CalrolinStateButton_btn_fillColorPressed, 0) ?: 0
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), StateSet.NOTHING)
        // Alpha is doubled and capped: 0x40 (64) becomes 128, 200 becomes 255, and 0 stays 0.
        val alpha = minOf(Color.alpha(rippleBase) * 2, 255)
        val rippleColor = ColorUtils.setAlphaComponent(rippleBase, alpha)
        // The same color fills both entries, so the ripple color does not vary by state.
        setRippleColor(ColorStateList(states, intArrayOf(rippleColor, rippleColor)))
    }

    private fun applyScaledRadius(measuredHeight: Int) {
        if (!scaleEnabled) return
        setCornerRadius(measuredHeight / 2f)
    }

    /**
     * 根据各状态颜色构建 ColorStateList，并补上默认状态。
     */
    private fun buildColorStateList(
        normalColor: Int,
        selectColor: Int?,
        checkedColor: Int?,
        activatedColor: Int?,
        pressedColor: Int?,
        disabledColor: Int?
    ): ColorStateList {
        // Parallel lists: states[i] pairs with colors[i]. The first matching entry wins, so
        // selected, checked, activated, pressed and disabled are tried in that order before the
        // default.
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
            // A pressed color of exactly 0 adds no entry, so pressing then shows the normal color.
            if (it != 0) {
                // A partly transparent pressed color is blended over normalColor. For example,
                // half-transparent black 0x80000000 over opaque white gives about 0xFF7F7F7F, a
                // mid grey, so the stored color carries the normal color beneath it.
                val targetColor = if (Color.alpha(it) < 255) {
                    ColorUtils.compositeColors(it, normalColor)
                } else {
                    it
                }
                states.add(intArrayOf(android.R.attr.state_pressed))
                colors.add(targetColor)
            }
        }
        disabledColor?.let {
            // A negative id matches when the view is not enabled.
            states.add(intArrayOf(-android.R.attr.state_enabled))
            colors.add(it)
        }

        // The empty state set matches any state, so it must stay last as the default entry.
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
        // Here 0 marks a missing reference; a literal color value skips to the hasValue branch.
        val resId = attributes.getResourceId(index, 0)
        if (resId != 0) {
            resourceIds.put(index, resId)
            // For a color state list resource this yields its default color.
            return ContextCompat.getColor(textView.context, resId)
        }

        return if (attributes.hasValue(index)) {
            // default applies only if the value cannot be read as a color; a missing attribute
            // returns null.
            attributes.getColor(index, default).also { attrColors.put(index, it) }
        } else {
            null
        }
    }

    /**
     * 读取 Drawable 属性：返回资源对应的 Drawable；属性未设置时返回 null。
     */
    private fun readDrawableAttr(attributes: TypedArray, index: Int): Drawable? {
        // Only resource references give a drawable; unset or literal values give 0 and return
        // null.
        val resId = attributes.getResourceId(index, 0)
        if (resId == 0) {
            return null
        }

        resourceIds.put(index, resId)
        return ContextCompat.getDrawable(textView.context, resId)
    }
}
