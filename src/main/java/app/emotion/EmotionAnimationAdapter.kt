/*
 * A transition set that animates bounds, view transform and image-matrix changes together, all
 * easing out through a decelerate interpolator.
 */
package app.emotion

import android.view.animation.DecelerateInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

class EmotionAnimationAdapter : TransitionSet() {
    init {
        setOrdering(TransitionSet.ORDERING_TOGETHER)
            .addTransition(ChangeBounds())
            .addTransition(ChangeTransform())
            .addTransition(ChangeImageTransform())
        setInterpolator(DecelerateInterpolator())
    }
}
