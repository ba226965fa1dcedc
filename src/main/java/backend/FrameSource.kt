package backend

import android.graphics.Rect
import com.facebook.imagepipeline.animated.base.AnimatedImageResult
import com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl
import render.Renderer

/** The frames of a decoded animated image, rendered into the given bounds. */
class FrameSource(
    renderer: Renderer,
    result: AnimatedImageResult,
    bounds: Rect,
    downscaleFrameToDrawableDimensions: Boolean,
) : AnimatedDrawableBackendImpl(renderer, result, bounds, downscaleFrameToDrawableDimensions)
