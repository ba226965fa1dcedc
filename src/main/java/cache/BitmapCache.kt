package cache

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor

/**
 * Keeps the last fully composed frame, so that rendering frames in order only draws each
 * frame's change onto the previous one.
 */
class BitmapCache : AnimatedImageCompositor.Callback {
    private var index = -1
    private var bitmap: Bitmap? = null

    override fun onIntermediateResult(frameNumber: Int, bitmap: Bitmap) {
        val old = this.bitmap
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        index = frameNumber
        old?.recycle()
    }

    override fun getCachedBitmap(frameNumber: Int): CloseableReference<Bitmap>? {
        val cached = bitmap ?: return null
        if (frameNumber != index) return null
        return CloseableReference.of(cached) { }
    }
}
