package spotlight

import android.view.View
import ripple.shape.RippleShape

/**
 * What a spotlight lights up: the target view, the shape cut out of the dim layer around the
 * target's centre, and the view laid over the dim layer.
 */
class SpotlightTarget private constructor(
    val target: View?,
    val shape: RippleShape?,
    val overlay: View?
) {
    class SpotlightTargetBuilder {
        private var target: View? = null
        private var shape: RippleShape? = null
        private var overlay: View? = null

        fun setTarget(target: View) = apply { this.target = target }

        fun setShape(shape: RippleShape) = apply { this.shape = shape }

        fun setOverlay(overlay: View) = apply { this.overlay = overlay }

        fun build() = SpotlightTarget(target, shape, overlay)
    }
}
