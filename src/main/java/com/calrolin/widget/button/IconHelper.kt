/*
 * Holds the start and end icon settings of a TextView and turns them into sized, tinted relative
 * compound drawables. Settings arrive from XML through readAttributes or at run time through
 * setStartIcon and setEndIcon, and each path ends in applyIcons. Once the view is measured,
 * updateIconOffset shifts the icons horizontally so that, in gravity mode 2, they sit next to the
 * text rather than at the view edges. The offsets it stores are read by applyIcons when it sets
 * drawable bounds, so the two must run in that order.
 */
package com.calrolin.widget.button

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import com.calrolin.uikit.R

class IconHelper(private val button: TextView) {

    companion object {
    }

    private var startIconResId: Int = 0
    private var startIcon: Drawable? = null

    private var startIconTintResId: Int? = 0
    private var startIconTint: ColorStateList? = null

    private var startIconWidth: Int = 0

    private var startIconHeight: Int = 0

    private var startIconOffset: Int = 0
    private var endIconResId: Int = 0
    private var endIcon: Drawable? = null

    private var endIconTintResId: Int? = 0
    private var endIconTint: ColorStateList? = null

    private var endIconWidth: Int = 0

    private var endIconHeight: Int = 0

    private var endIconOffset: Int = 0

    private var enabled: Boolean = true

    private var includeFontPadding: Boolean = false


    /**
     * Gravity defaults to 1; only the value 2 triggers offset computation.
     */
    private var startGravity: Int = 1

    private var endGravity: Int = 1

    /**
     * When true, icons are stored but never drawn and no offsets are computed.
     */
    private var suppressIcons: Boolean = false

    fun loadDrawable(drawableId: Int?): Drawable? {
        // Both null and 0 mean "no icon", so callers can pass an unset resource id directly.
        if (drawableId == null || drawableId == 0) return null
        return ContextCompat.getDrawable(button.context, drawableId)
    }

    /**
     * Reads every icon attribute at once; an attribute that is absent falls back to its default
     * (0, null, true for centerContent, or the view's current includeFontPadding).
     */
    fun readAttributes(attrs: TypedArray) {
        enabled = attrs.getBoolean(R.styleable.CalrolinButton_centerContent, true)
        includeFontPadding = attrs.getBoolean(R.styleable.CalrolinButton_includeFontPadding, button.includeFontPadding)
        suppressIcons = attrs.getBoolean(R.styleable.CalrolinButton_disableIcons, false)
        startIconResId = attrs.getResourceId(R.styleable.CalrolinButton_icon1, 0)
        startIcon = loadDrawable(startIconResId)
        startIconTintResId = attrs.getResourceId(R.styleable.CalrolinButton_icon1Tint, 0)
        startIconTint = attrs.getColorStateList(R.styleable.CalrolinButton_icon1Tint)
        startIconWidth = attrs.getDimensionPixelSize(R.styleable.CalrolinButton_icon1Width, 0)
        startIconHeight = attrs.getDimensionPixelSize(R.styleable.CalrolinButton_icon1Height, 0)
        startGravity = attrs.getInt(R.styleable.CalrolinButton_icon1Gravity, 1)

        endIconResId = attrs.getResourceId(R.styleable.CalrolinButton_icon2, 0)
        endIcon = loadDrawable(endIconResId)
        endIconTintResId = attrs.getResourceId(R.styleable.CalrolinButton_icon2Tint, 0)
        endIconTint = attrs.getColorStateList(R.styleable.CalrolinButton_icon2Tint)
        endIconWidth = attrs.getDimensionPixelSize(R.styleable.CalrolinButton_icon2Width, 0)
        endIconHeight = attrs.getDimensionPixelSize(R.styleable.CalrolinButton_icon2Height, 0)
        endGravity = attrs.getInt(R.styleable.CalrolinButton_icon2Gravity, 1)
    }

    /**
     * Icon offsets are computed by first fitting the text (ellipsized) into the width left after
     * both icons, then splitting the remaining free width. For example, width 200 with padding 10
     * on each side, a 24 px start icon with compoundDrawablePadding 8 (packed 32) and text 60 px
     * wide gives freeWidth 200-60-20-32 = 88, so the start icon moves right by 44.
     */
    fun updateIconOffset() {
        if (!enabled || suppressIcons) return
        // Offsets are only needed when an icon uses gravity mode 2
        if (startGravity != 2 && endGravity != 2) return

        val compoundDrawablePadding = button.compoundDrawablePadding
        // An icon takes its explicit width if positive, else its intrinsic width, plus the shared
        // drawable padding; a missing icon counts as 0.
        val startIconPackedWidth = startIcon?.run {
            if (startIconWidth > 0) startIconWidth + compoundDrawablePadding
            else this.intrinsicWidth + compoundDrawablePadding
        } ?: 0
        val endIconPackedWidth = endIcon?.run {
            if (endIconWidth > 0) endIconWidth + compoundDrawablePadding
            else this.intrinsicWidth + compoundDrawablePadding
        } ?: 0
        val textMaxWidth = (button.measuredWidth - button.paddingLeft - button.paddingRight) -
                startIconPackedWidth - endIconPackedWidth
        val textContent = TextUtils.ellipsize(button.text, button.paint, textMaxWidth.toFloat(), TextUtils.TruncateAt.END)
        val textWidth = (Layout.getDesiredWidth(textContent, button.paint) + 0.5f).toInt()
        val freeWidth = button.measuredWidth - textWidth - button.paddingLeft - button.paddingRight -
                startIconPackedWidth - endIconPackedWidth
        // With two icons, the start icon moves right and the end icon moves left by the same
        // amount, closing in on the text; integer division drops any odd pixel.
        val (startOffset, endOffset) = when {
            startIconPackedWidth > 0 && endIconPackedWidth > 0 -> {
                val offset = freeWidth / 2
                offset to -offset
            }
            startIconPackedWidth > 0 -> {
                (freeWidth / 2) to 0
            }
            endIconPackedWidth > 0 -> {
                0 to -(freeWidth / 2)
            }
            else -> 0 to 0
        }
        // Setting compound drawables requests a new layout, which calls onMeasure and this method
        // again; redrawing only on a change ends that cycle once the offsets are stable.
        if (startOffset != startIconOffset || endOffset != endIconOffset) {
            startIconOffset = startOffset
            endIconOffset = endOffset
            applyIcons()
        }
    }

    /**
     * The drawable is always replaced, even by null; a width or height of 0 or less, a null tint
     * and a null gravity leave the stored values unchanged.
     */
    fun setStartIcon(iconDrawable: Drawable?, iconWidth: Int, iconHeight: Int, iconTint: ColorStateList?, iconGravity: Int?) {
        startIconResId = 0
        startIcon = iconDrawable
        if (iconWidth > 0) startIconWidth = iconWidth
        if (iconHeight > 0) startIconHeight = iconHeight
        if (iconTint != null) {
            startIconTint = iconTint
            startIconTintResId = 0
        }
        if (iconGravity != null) startGravity = iconGravity
        applyIcons()
    }

    fun setEndIcon(iconDrawable: Drawable?, iconWidth: Int, iconHeight: Int, iconTint: ColorStateList?, iconGravity: Int?) {
        endIconResId = 0
        endIcon = iconDrawable
        if (iconWidth > 0) endIconWidth = iconWidth
        if (iconHeight > 0) endIconHeight = iconHeight
        if (iconTint != null) {
            endIconTint = iconTint
            endIconTintResId = 0
        }
        if (iconGravity != null) endGravity = iconGravity
        applyIcons()
    }

    private fun tintDrawable(iconDrawable: Drawable?, iconTint: ColorStateList?): Drawable? {
        if (iconDrawable == null) return null
        // mutate() keeps the tint from reaching other drawables that share the same resource
        // state.
        return DrawableCompat.wrap(iconDrawable.mutate()).apply {
            DrawableCompat.setTintList(this, iconTint)
        }
    }

    /**
     * Each call rebuilds the drawables from the stored settings, so it can be repeated after any
     * change; nothing is set while icons are suppressed.
     */
    fun applyIcons() {
        if (suppressIcons) return
        // With font padding, the icon is shifted down by half the extra line height. For example,
        // top -30, bottom 8, ascent -26 and descent 7 give (38-33)/2 = 2.5, truncated to 2.
        val verticalOffset = if (includeFontPadding) {
            val fm = button.paint.fontMetrics
            ((fm.bottom - fm.top - (fm.descent - fm.ascent)) / 2.0f).toInt()
        } else 0
        // With no tint the original drawable is used untouched.
        val resolvedStartIcon = startIconTint?.let { tintDrawable(startIcon, it) } ?: startIcon
        resolvedStartIcon?.let {
            val iconWidth = if (startIconWidth > 0) startIconWidth else it.intrinsicWidth
            val iconHeight = if (startIconHeight > 0) startIconHeight else it.intrinsicHeight
            // The bounds start at the horizontal offset, so a positive offset moves the icon
            // inward from the start edge and a negative one moves it toward the start.
            it.setBounds(startIconOffset, verticalOffset, startIconOffset + iconWidth, verticalOffset + iconHeight)
        }
        val resolvedEndIcon = endIconTint?.let { tintDrawable(endIcon, it) } ?: endIcon
        resolvedEndIcon?.let {
            val iconWidth = if (endIconWidth > 0) endIconWidth else it.intrinsicWidth
            val iconHeight = if (endIconHeight > 0) endIconHeight else it.intrinsicHeight
            it.setBounds(endIconOffset, verticalOffset, endIconOffset + iconWidth, verticalOffset + iconHeight)
        }
        // Relative placement puts the start icon on the left in LTR layouts and on the right in
        // RTL layouts.
        TextViewCompat.setCompoundDrawablesRelative(
            button,
            resolvedStartIcon,
            null,
            resolvedEndIcon,
            null
        )
    }

    fun isIncludeFontPadding(): Boolean {
        return includeFontPadding
    }

    fun isEnabled(): Boolean {
        return enabled
    }

}
