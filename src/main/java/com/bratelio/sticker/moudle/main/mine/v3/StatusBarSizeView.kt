/*
 * Blank view whose height is measured from the status bar height reported by ScreenUtils, with the
 * value logged on every measure pass.
 */
package com.bratelio.sticker.moudle.main.mine.v3

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.media.ScreenUtils
import logging.Logger

class StatusBarSizeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {
    private val tag = "StatusBarSizeView"

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The height is read on each measure pass, not cached, so a change in the reported height
        // shows up on the next layout.
        val h = ScreenUtils.getStatusBarHeight(context)
        Logger.log(tag, "onMeasure -> $h")
        setMeasuredDimension(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
    }
}
