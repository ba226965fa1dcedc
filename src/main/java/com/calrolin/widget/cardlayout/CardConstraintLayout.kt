/*
 * A ConstraintLayout that delegates its card drawing and sizing to CardHelper. The helper reads
 * the XML attributes at construction, draws over the finished view and is told each new size. It
 * can also force the height to follow the width through an aspect ratio.
 */
package com.calrolin.widget.cardlayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import card.CardHelper

class CardConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init so it already exists when init runs, since Kotlin runs initializers in
     * declaration order; placed below init it would still be null there.
     */
    private val cardHelper = CardHelper(this)

    init {
        // 读取XML中的配置属性
        cardHelper.initAttributes(context, attrs)
        // 以默认参数完成初始化
        cardHelper.setup()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // 在视图绘制完成后，交由辅助类继续绘制
        cardHelper.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 如果设置了宽高比，则按宽度重新测量高度
        if (cardHelper.getAspectRatio() > 0) {
            val finalWidth = measuredWidth
            // For example, width 300 with ratio 1.5 gives 200; the division truncates, so ratio
            // 0.7 gives 428.
            val finalHeight = (finalWidth / cardHelper.getAspectRatio()).toInt()
            // Measuring again with exact specs re-measures the children at the corrected size.
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        cardHelper.onSizeChanged(w, h)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    // 允许在代码中设置圆角半径
    fun setRadius(radiusId: Float) {
        cardHelper.setRadius(radiusId)
    }
}
