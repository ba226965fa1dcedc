/*
 * A FrameLayout whose card look and optional fixed aspect ratio come from CardHelper. The helper
 * receives the XML attributes at construction, draws after all children and is told each new size
 * before the base class handles it. The ratio can also be changed at runtime, which requests a new
 * layout pass so the height is measured again.
 */
package com.calrolin.widget.cardlayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import card.CardHelper

/**
 * 一个支持圆角和宽高比的FrameLayout。
 * 通过重写核心绘制和测量方法来实现其特性。
 *
 * @param context 上下文
 * @param attrs XML attributes
 * @param defStyleAttr 默认样式
 */
open class CardFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 辅助类，封装了自定义绘制与测量相关的逻辑。
     */
    private val cardHelper = CardHelper(this)

    /**
     * Runs after cardHelper is created because Kotlin runs property initializers and init blocks
     * in declaration order; the attributes are read before setup.
     */
    init {
        // 读取XML中的配置属性
        cardHelper.initAttributes(context, attrs)
        // 以默认参数完成初始化
        cardHelper.setup()
    }

    /**
     * 重写 [View.draw] 方法。
     * 先调用父类的draw方法完成所有子视图的绘制，
     * 然后在它们之上，交由辅助类继续绘制。
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // 在视图绘制完成后，交由辅助类继续绘制
        cardHelper.draw(canvas)
    }

    /**
     * 重写 [View.onMeasure] 方法。
     * 这是实现宽高比的关键。在正常测量后，如果检测到有效的宽高比，则强制重新测量以修正高度。
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (cardHelper.getAspectRatio() > 0) {
            val finalWidth = measuredWidth
            // Height is width / ratio, truncated: width 320 with ratio 2 gives 160, and ratio 0.75
            // gives 426.
            val finalHeight = (finalWidth / cardHelper.getAspectRatio()).toInt()
            // The second pass fixes both sides exactly, so the children are measured again against
            // the corrected height.
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * 当View尺寸改变时调用，用于更新Helper中的尺寸信息。
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The helper gets the new size before the base class runs its own size handling.
        cardHelper.onSizeChanged(w, h)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * 设置视图的宽高比。
     * @param ratio 宽高比 (宽 / 高)。设置为0或负数以移除宽高比限制。
     */
    fun setAspectRatio(ratio: Float) {
        // Exact float comparison; an unchanged ratio skips the layout request, and a new value of
        // 0 or below stops onMeasure from adjusting the height.
        if (cardHelper.getAspectRatio() != ratio) {
            cardHelper.setAspectRatio(ratio)
            // 请求重新布局和测量
            requestLayout()
        }
    }

    /**
     * 设置圆角的大小。
     * @param radius 圆角半径
     */
    fun setRadius(radius: Float) {
        cardHelper.setRadius(radius)
    }
}
