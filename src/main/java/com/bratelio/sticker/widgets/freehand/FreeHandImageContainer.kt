/*
 * Hosts an image view under rectangle, lasso and path drawing overlays, and feeds each finished
 * gesture into the image view's mask helper as a selection, erase or brush stroke. The private
 * mode property is the shared state: its setter shows or hides the overlays, drops unfinished
 * shapes and plays a short guide hint, and the toggle methods, applyMask and resetMask all change
 * the tool through it. dispatchTouchEvent flags gestures with more than one finger and sends them
 * to the image view, so the overlay callbacks skip applying them. getResultBitmap combines the
 * current mask frame with the transformed image.
 */
package com.bratelio.sticker.widgets.freehand

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.createBitmap
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.binding.FreeHandToolsBinding
import app.extensions.fadeGone
import app.extensions.fadeIn
import app.freehand.FreeHandMode
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.anim.crop.FreeHandCroppingRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FreeHandImageContainer @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    companion object {
        const val GONE = View.GONE
    }

    private lateinit var binding: FreeHandToolsBinding
    /**
     * With SRC_IN, the source is kept only where the destination already has alpha. Drawing the
     * image with this paint over a mask therefore keeps image colours inside the mask and clears
     * everything outside it.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    /**
     * The early return for an unchanged value means the listener does not fire twice and the guide
     * does not replay. The field is assigned before the helpers run, because they read mode.
     */
    private var mode: FreeHandMode = FreeHandMode.NONE
        set(value) {
            if (field == value) return
            field = value
            modeChangeListener?.invoke(field)

            // Brush and eraser share the single eraserDrawView path overlay, so either one keeps
            // that view shown and its path intact.
            val needRestore = isEraserMode() || isBrushMode()
            if (mode != FreeHandMode.LASSO) {
                binding.lassoDrawView.clearPoints()
            }

            if (!needRestore) {
                binding.eraserDrawView.clearPath()
            }

            if (!isRectMode()) {
                binding.rectDrawView.clearRect()
            }

            processGuideView()

            // Only the eraser asks the mask helper to prepare; entering brush mode skips this
            // call.
            if (needRestore && isEraserMode()) {
                binding.imageView.maskHelper.prepareEraser()
            }

            binding.rectDrawView.setVisibility(if (isRectMode()) {
                VISIBLE
            } else {
                GONE
            })

            binding.lassoDrawView.setVisibility(if (isLassoMode()) {
                VISIBLE
            } else {
                GONE
            })

            binding.eraserDrawView.setVisibility(if (needRestore) {
                VISIBLE
            } else {
                GONE
            })
        }

    private var guideJob: Job? = null

    // Shows the guide of the current mode and fades it out again after a second
    private fun processGuideView() {
        // Cancelling the pending job matters when a guide is shown again within a second. For
        // example, toggling rect off and back on would otherwise let the first timer fade the new
        // guide early. The animate().cancel() calls below also stop any fade still running.
        guideJob?.cancel()
        binding.lassoGuideView.setVisibility(GONE)
        binding.eraserGuideView.setVisibility(GONE)
        binding.brushGuideView.setVisibility(GONE)
        binding.rectGuideView.setVisibility(GONE)

        binding.rectGuideView.animate().cancel()
        binding.lassoGuideView.animate().cancel()
        binding.brushGuideView.animate().cancel()
        binding.eraserGuideView.animate().cancel()
        if (isRectMode()) {
            binding.rectGuideView.fadeIn {
                // The job runs in the view tree's lifecycle scope, so it is cancelled when that
                // owner is destroyed. If no owner is found, the safe calls leave guideJob null.
                guideJob = this@FreeHandImageContainer.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    delay(1000)
                    binding.rectGuideView.fadeGone()
                }
            }
        } else if (isLassoMode()) {
            binding.lassoGuideView.fadeIn {
                guideJob = this@FreeHandImageContainer.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    delay(1000)
                    binding.lassoGuideView.fadeGone()
                }
            }
        } else if (isBrushMode()) {
            binding.brushGuideView.fadeIn {
                guideJob = this@FreeHandImageContainer.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    delay(1000)
                    binding.brushGuideView.fadeGone()
                }
            }
        } else if (isEraserMode()) {
            binding.eraserGuideView.fadeIn {
                guideJob = this@FreeHandImageContainer.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    delay(1000)
                    binding.eraserGuideView.fadeGone()
                }
            }
        }
    }

    /**
     * A new listener is called at once with the current mode, so callers can sync their UI when
     * they register it.
     */
    var modeChangeListener: ((FreeHandMode) -> Unit)? = null
        set(value) {
            value?.invoke(mode)
            field = value
        }

    /**
     * The new listener first gets the current undo/redo state. It is then handed to the mask
     * helper, which reports later changes.
     */
    var frameUpdateListener: ((canUndo: Boolean, canRedo: Boolean) -> Unit)? = null
        set(value) {
            value?.invoke(
                binding.imageView.maskHelper.canUndo(), binding.imageView.maskHelper.canRedo()
            )
            binding.imageView.maskHelper.setFrameUpdateListener(value)
            field = value
        }

    /**
     * Set in dispatchTouchEvent and read by the overlay callbacks when a finger lifts, so a pinch
     * or pan never becomes a selection or stroke.
     */
    private var multiTouch: Boolean = false

    init {
        // In layout preview nothing is inflated and binding stays uninitialized.
        if (!isInEditMode) {
            setBackgroundResource(R.drawable.photo_edit_bg)
            binding = FreeHandToolsBinding.bind(
                LayoutInflater.from(context)
                    .inflate(R.layout.include_free_hand_image_container, this, true)
            )
            // The rectangle is cleared whether or not it was applied, so the next drag starts from
            // an empty overlay.
            binding.rectDrawView.onFingerUpCallback = {
                if (!multiTouch) {
                    binding.imageView.maskHelper.applySelection(it)
                }
                binding.rectDrawView.clearRect()
            }
            binding.lassoDrawView.onFingerUpCallback = {
                if (!multiTouch) {
                    binding.imageView.maskHelper.applySelection(it)
                }
                binding.lassoDrawView.clearPoints()
            }
            // Path updates stream in while the finger moves; isEnd marks the last one. The current
            // mode decides whether the path erases or paints, and the overlay path is cleared only
            // at the end.
            binding.eraserDrawView.onPathUpdateListener = { path, isEnd ->
                if (!multiTouch) {
                    if (isEraserMode()) {
                        binding.imageView.maskHelper.erase(path, isEnd)
                    } else if (isBrushMode()) {
                        binding.imageView.maskHelper.brush(path, isEnd)
                    }
                }
                if (isEnd) {
                    binding.eraserDrawView.clearPath()
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // With no tool active, events pass through unchanged and multiTouch is left as it was.
        if (mode == FreeHandMode.NONE) {
            return super.dispatchTouchEvent(ev)
        }
        // ACTION_DOWN starts a new gesture, so the flag from the previous gesture is reset here.
        // Example: one finger down gives false; a second finger's POINTER_DOWN sets it to true,
        // and every later event of that gesture goes to the image view.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            multiTouch = false
        }
        // Once a second finger lands the stroke stays flagged until the next ACTION_DOWN, even
        // after fingers are lifted.
        multiTouch = multiTouch || ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN || ev.getPointerCount() > 1
        // Multi-finger gestures go straight to the image view instead of the drawing views
        return if (multiTouch) {
            binding.imageView.dispatchTouchEvent(ev)
        } else super.dispatchTouchEvent(ev)
    }

    /**
     * The output is sized to this view, and both layers are drawn at 0,0. The mask is drawn first;
     * the image then drawn with maskPaint survives only where the mask is opaque. Without a mask,
     * the image is copied as is.
     */
    fun getResultBitmap(): Bitmap {
        val bitmap = createBitmap(width, height)
        val canvas = Canvas(bitmap)
        val result = binding.imageView.maskHelper.currentFrame()
        val originBitmap = binding.imageView.getTransformedBitmap()
        if (result?.hasMask() == true) {
            canvas.drawBitmap(result.maskBitmap(), 0f, 0f, null)
            canvas.drawBitmap(originBitmap, 0f, 0f, maskPaint)
        } else {
            canvas.drawBitmap(originBitmap, 0f, 0f, null)
        }

        return bitmap
    }

    fun setImageBitmap(bitmap: Bitmap) {
        binding.imageView.setImageBitmap(bitmap)
    }

    fun undo() {
        binding.imageView.maskHelper.undo()
    }

    fun redo() {
        binding.imageView.maskHelper.redo()
    }

    private fun isBrushMode(): Boolean {
        return mode == FreeHandMode.BRUSH
    }

    private fun isEraserMode(): Boolean {
        return mode == FreeHandMode.ERASER
    }

    private fun isLassoMode(): Boolean {
        return mode == FreeHandMode.LASSO
    }

    private fun isRectMode(): Boolean {
        return mode == FreeHandMode.RECT
    }

    /**
     * Toggling the active tool returns to NONE. Toggling a different tool switches straight to
     * that tool through the mode setter.
     */
    fun toggleBrush() {
        this.mode = if (isBrushMode()) {
            FreeHandMode.NONE
        } else {
            FreeHandMode.BRUSH
        }
    }

    fun toggleEraser() {
        this.mode = if (isEraserMode()) {
            FreeHandMode.NONE
        } else {
            FreeHandMode.ERASER
        }
    }

    fun toggleLasso() {
        this.mode = if (isLassoMode()) {
            FreeHandMode.NONE
        } else {
            FreeHandMode.LASSO
        }
    }

    fun toggleRect() {
        this.mode = if (isRectMode()) {
            FreeHandMode.NONE
        } else {
            FreeHandMode.RECT
        }
    }

    /**
     * Any active tool is exited first. The image view's touchMoved flag is passed to setMask and
     * then cleared to false.
     */
    fun applyMask(mask: FreeHandCroppingRepository.AIConfidenceMask) {
        this.mode = FreeHandMode.NONE
        binding.imageView.maskHelper.setMask(
            mask.maskBitmap, mask.deepMaskBitmap, binding.imageView.touchMoved
        )
        binding.imageView.touchMoved = false
    }

    /**
     * The mask helper is reset before the mode changes, and setting NONE then hides the overlays
     * and clears their shapes.
     */
    fun resetMask() {
        binding.imageView.maskHelper.reset(true)
        this.mode = FreeHandMode.NONE
    }
}
