/*
 * Text-based button that can show a start and an end compound icon, with all icon state kept in an
 * IconHelper. Construction reads the CalrolinButton XML attributes into the helper, sets font
 * padding and gravity from them, and draws the icons. Each measure pass then asks the helper to
 * recompute icon offsets for the new width. The setIcon methods replace one icon at run time and
 * redraw it at once.
 */
package com.calrolin.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.calrolin.uikit.R

open class CalrolinButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Offsets depend on measuredWidth, so they are recomputed only after super has measured; if
     * they change, the helper resets the drawables.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        iconHelper.updateIconOffset()
    }

    /**
     * A resource id of 0 gives no icon; a width or height of 0, or a null tint or gravity, keeps
     * the value already stored rather than resetting it.
     */
    @JvmOverloads
    fun setIcon1(
        iconResId: Int,
        iconWidth: Int = 0,
        iconHeight: Int = 0,
        iconTint: ColorStateList? = null,
        iconGravity: Int? = null
    ) {
        iconHelper.setStartIcon(
            iconHelper.loadDrawable(iconResId),
            iconWidth,
            iconHeight,
            iconTint,
            iconGravity
        )
    }

    /**
     * With no arguments this overload clears the start icon, because every parameter has a default
     * and the drawable defaults to null.
     */
    @JvmOverloads
    fun setIcon1(
        iconDrawable: Drawable? = null,
        iconWidth: Int = 0,
        iconHeight: Int = 0,
        iconTint: ColorStateList? = null,
        iconGravity: Int? = null
    ) {
        iconHelper.setStartIcon(iconDrawable, iconWidth, iconHeight, iconTint, iconGravity)
    }

    /**
     * End-icon counterpart of setIcon1, with the same keep-previous rules for zero sizes and null
     * tint or gravity.
     */
    @JvmOverloads
    fun setIcon2(
        iconResId: Int,
        iconWidth: Int = 0,
        iconHeight: Int = 0,
        iconTint: ColorStateList? = null,
        iconGravity: Int? = null
    ) {
        iconHelper.setEndIcon(iconHelper.loadDrawable(iconResId), iconWidth, iconHeight, iconTint, iconGravity)
    }

    @JvmOverloads
    fun setIcon2(
        iconDrawable: Drawable? = null,
        iconWidth: Int = 0,
        iconHeight: Int = 0,
        iconTint: ColorStateList? = null,
        iconGravity: Int? = null
    ) {
        iconHelper.setEndIcon(iconDrawable, iconWidth, iconHeight, iconTint, iconGravity)
    }

    /**
     * Must stay above the init block, which uses it; Kotlin runs property initialisers and init
     * blocks in declaration order.
     */
    private val iconHelper = IconHelper(this)

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalrolinButton)
            iconHelper.readAttributes(typedArray)
            typedArray.recycle()
        }
        // Without attrs the helper keeps its defaults: no font padding and centred content.
        setIncludeFontPadding(iconHelper.isIncludeFontPadding())
        // centerContent true centres text and icons as a group; false keeps only vertical
        // centring, so horizontally the content sits at the default start.
        setGravity(if (iconHelper.isEnabled()) Gravity.CENTER else Gravity.CENTER_VERTICAL)
        iconHelper.applyIcons()
    }
}
