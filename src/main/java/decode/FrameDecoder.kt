package decode

import com.facebook.imagepipeline.animated.base.AnimatedImage
import com.facebook.imagepipeline.animated.base.AnimatedImageResult

/** Wraps a decoded animated image (GIF/WebP) for frame rendering. */
object FrameDecoder {
    @JvmStatic
    fun decode(image: AnimatedImage): AnimatedImageResult = AnimatedImageResult.forAnimatedImage(image)
}
