package render

import com.facebook.imagepipeline.animated.util.AnimatedDrawableUtil

/** Frame timing helper used when an animated image's frames are rendered. */
typealias Renderer = AnimatedDrawableUtil
