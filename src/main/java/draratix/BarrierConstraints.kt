/*
 * Pins a composable's top, start and end to its ConstraintLayout parent with zero margins; here it
 * positions the phone picture.
 */
package draratix

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object BarrierConstraints: (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top, 0.dp)
            start.linkTo(parent.start, 0.dp)
            end.linkTo(parent.end, 0.dp)
        }
    }
}
