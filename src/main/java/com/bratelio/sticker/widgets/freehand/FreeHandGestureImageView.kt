/*
 * Shows a drawable under a pan/zoom matrix and keeps a mask drawn over it aligned with that
 * matrix. Touch events go to MatrixTransformHelper, whose listener copies each new matrix into
 * transformMatrix, applies it as imageMatrix and forwards it to MaskHelper. fitImageToView seeds
 * both helpers with a centered fit after the first layout, and getTransformedBitmap renders the
 * view into a bitmap with mask drawing switched off for that pass.
 */
package com.bratelio.sticker.widgets.freehand

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.createBitmap

class FreeHandGestureImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
) : AppCompatImageView(
    context, attrs, defStyleAttrs
) {
    private val transformMatrix = Matrix()
    var touchMoved = false
    private val transformHelper: MatrixTransformHelper =
        MatrixTransformHelper(object : MatrixTransformHelper.MatrixChangeListener {
            override fun onMatrixChanged(matrix: Matrix) {
                transformMatrix.set(matrix)
                imageMatrix = transformMatrix // 直接应用 Matrix
                /**
                 * 刷新路径蒙版
                 */
                updateMaskMatrix()
            }
        })

    val maskHelper: MaskHelper by lazy { MaskHelper(this) }

    /**
     * 初始化时设置图片适配 View 并居中.
     */
    private fun fitImageToView() {
        val drawable = drawable ?: return

        val viewW = width
        val viewH = height
        val imgW = drawable.intrinsicWidth
        val imgH = drawable.intrinsicHeight

        // The smaller ratio makes the whole image fit; e.g. a 1080x1920 view and a 2000x1000 image
        // give scale 0.54, so a 1080x540 image is moved down by 690.
        val scale = (viewW.toFloat() / imgW).coerceAtMost(viewH.toFloat() / imgH)
        transformMatrix.setScale(scale, scale)
        transformMatrix.postTranslate(
            (viewW - imgW * scale) / 2f, (viewH - imgH * scale) / 2f
        )
        imageMatrix = transformMatrix
        transformHelper.setMatrix(transformMatrix)
        updateMaskMatrix()
    }


    /**
     * Needs a laid-out view, since a zero width or height makes createBitmap throw.
     */
    fun getTransformedBitmap(): Bitmap {
        // 创建和当前视图大小一致的空白图
        val bitmap = createBitmap(width, height)
        val canvas = Canvas(bitmap)
        /**
         * 关闭绘制蒙版
         */
        maskHelper.setDrawMaskEnabled(false)
        // Mask drawing stays off only for this pass, because onDraw switches it back on after
        // drawMask.
        draw(canvas)
        return bitmap
    }


    init {
        scaleType = ImageView.ScaleType.MATRIX // 设置使用 Matrix

        // Fitting waits for the first layout because width and height are 0 before it; the
        // listener removes itself so that later layouts keep the user's zoom.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                fitImageToView() // 第一次布局完成后再 fit
                viewTreeObserver.removeOnGlobalLayoutListener(this) // 移除监听避免重复调用
            }
        })
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //实现擦除
        maskHelper.drawMask(canvas)
        /**
         * 打开绘制蒙版
         */
        maskHelper.setDrawMaskEnabled(true)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        maskHelper.onSizeChanged(w, h, oldw, oldh)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        Log.w("FreeHand", "GestureImageView onTouchEvent ${event.action}")
        // touchMoved is set on any event, a plain down included, and is never cleared here.
        touchMoved = true
        return transformHelper.onTouchEvent(event)
    }


    /**
     * 让路径蒙版跟着图片变换
     */
    private fun updateMaskMatrix() {
        maskHelper.updateMatrix(transformMatrix)
    }

}
