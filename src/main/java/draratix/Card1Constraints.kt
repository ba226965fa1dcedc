/*
 * Links a composable's start, end and bottom to the given anchor, so an overlay as wide as the
 * anchor ends flush with the anchor's bottom edge.
 */
package draratix

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class Card1Constraints(private val anchor: ConstrainedLayoutReference): (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(anchor.start)
            end.linkTo(anchor.end)
            bottom.linkTo(anchor.bottom)
        }
    }
}
