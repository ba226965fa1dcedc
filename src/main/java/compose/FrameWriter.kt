package compose

import android.graphics.Bitmap
import backend.FrameSource
import cache.BitmapCache
import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor

/** Composes an animated image's frame (with the frames it builds on) into a full-canvas bitmap. */
class FrameWriter(cache: BitmapCache, source: FrameSource) {
    private val compositor = AnimatedImageCompositor(source, false, cache)

    fun write(index: Int, bitmap: Bitmap) {
        compositor.renderFrame(index, bitmap)
    }
}
