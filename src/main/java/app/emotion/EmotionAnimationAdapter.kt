package app.emotion

import android.view.animation.DecelerateInterpolator
import v5.TransitionSet
import v5.d_2
import v5.e_2
import v5.f_2

class EmotionAnimationAdapter : TransitionSet() {
    /**
     * The three transitions run at the same time, and the whole set decelerates.
     */
    init {
        setOrdering(TransitionSet.ORDERING_TOGETHER)
            .addTransition(d_2())
            .addTransition(f_2())
            .addTransition(e_2())
        setInterpolator(DecelerateInterpolator())
    }
}
