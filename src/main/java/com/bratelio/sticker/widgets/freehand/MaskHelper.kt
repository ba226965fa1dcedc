package com.bratelio.sticker.widgets.freehand

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.media.ViewUtils
import androidx.core.graphics.createBitmap

/**
 * The cut-out mask of a free-hand image view, kept in image pixels so it follows the image
 * matrix, with an undo/redo history of frames. A frame without a mask keeps the whole image.
 */
class MaskHelper(private val view: ImageView) {

    /** One step of the history: the mask in image pixels, or null for the whole image. */
    inner class Frame(val mask: Bitmap?) {
        fun hasMask(): Boolean = mask != null

        /** The mask as the view shows it now: view-sized, drawn through the image matrix. */
        fun maskBitmap(): Bitmap {
            val bitmap = createBitmap(view.width, view.height)
            mask?.let { Canvas(bitmap).drawBitmap(it, imageMatrix, null) }
            return bitmap
        }
    }

    private val frames = mutableListOf(Frame(null))
    private var index = 0
    private val imageMatrix = Matrix()
    private var drawMaskEnabled = true
    private var frameUpdateListener: ((Boolean, Boolean) -> Unit)? = null
    /** The mask being brushed or erased until the stroke ends. */
    private var working: Bitmap? = null

    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { alpha = 0x94 }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun setDrawMaskEnabled(enabled: Boolean) {
        drawMaskEnabled = enabled
    }

    /** Tints the kept part of the image while a mask is set. */
    fun drawMask(canvas: Canvas) {
        if (!drawMaskEnabled) return
        val mask = working ?: currentFrame()?.mask ?: return
        canvas.drawBitmap(mask, imageMatrix, overlayPaint)
    }

    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        view.invalidate()
    }

    fun updateMatrix(matrix: Matrix) {
        imageMatrix.set(matrix)
        view.invalidate()
    }

    fun currentFrame(): Frame? = frames.getOrNull(index)

    fun canUndo(): Boolean = index > 0

    fun canRedo(): Boolean = index < frames.size - 1

    fun undo() {
        if (!canUndo()) return
        index--
        changed()
    }

    fun redo() {
        if (!canRedo()) return
        index++
        changed()
    }

    fun setFrameUpdateListener(listener: ((Boolean, Boolean) -> Unit)?) {
        frameUpdateListener = listener
    }

    /** A closed lasso or rectangle path in view coordinates becomes the new mask. */
    fun applySelection(path: Path) {
        val mask = newMask() ?: return
        Canvas(mask).drawPath(toImage(path), fillPaint)
        push(mask)
    }

    /** Before erasing with no mask, the whole image becomes the mask so there is something to erase. */
    fun prepareEraser() {
        if (currentFrame()?.hasMask() == true) return
        val mask = newMask() ?: return
        mask.eraseColor(Color.WHITE)
        push(mask)
    }

    fun brush(path: Path, isEnd: Boolean) = stroke(path, isEnd, null)

    fun erase(path: Path, isEnd: Boolean) = stroke(path, isEnd, PorterDuffXfermode(PorterDuff.Mode.CLEAR))

    /** An outside mask (same size as the image): kept as the mask of a new frame. */
    fun setMask(mask: Bitmap, deepMask: Bitmap, touchMoved: Boolean) {
        push(deepMask.copy(Bitmap.Config.ARGB_8888, true))
    }

    /** Back to the whole image; recorded as a step when record is true, else the history restarts. */
    fun reset(record: Boolean) {
        working = null
        if (record) {
            if (currentFrame()?.hasMask() == true) push(null) else changed()
        } else {
            frames.clear()
            frames.add(Frame(null))
            index = 0
            changed()
        }
    }

    private fun stroke(path: Path, isEnd: Boolean, mode: PorterDuffXfermode?) {
        // The path holds the whole stroke so far; it is drawn onto the mask the stroke started from.
        val target = currentFrame()?.mask?.copy(Bitmap.Config.ARGB_8888, true) ?: newMask() ?: return
        strokePaint.xfermode = mode
        strokePaint.strokeWidth = ViewUtils.dp2px(20f) / scale()
        Canvas(target).drawPath(toImage(path), strokePaint)
        if (isEnd) {
            working = null
            push(target)
        } else {
            working = target
            view.invalidate()
        }
    }

    private fun push(mask: Bitmap?) {
        while (frames.size > index + 1) frames.removeAt(frames.size - 1)
        frames.add(Frame(mask))
        index = frames.size - 1
        changed()
    }

    private fun changed() {
        view.invalidate()
        frameUpdateListener?.invoke(canUndo(), canRedo())
    }

    private fun newMask(): Bitmap? {
        val image = (view.drawable as? BitmapDrawable)?.bitmap ?: return null
        return createBitmap(image.width, image.height)
    }

    private fun toImage(path: Path): Path {
        val inverse = Matrix()
        imageMatrix.invert(inverse)
        return Path(path).apply { transform(inverse) }
    }

    private fun scale(): Float {
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        return Math.hypot(values[Matrix.MSCALE_X].toDouble(), values[Matrix.MSKEW_Y].toDouble()).toFloat().coerceAtLeast(0.01f)
    }
}
