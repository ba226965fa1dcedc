/*
 * Places a composable 70 dp below the anchor's top, with its end linked to the anchor's start
 * through a negative 130 dp margin.
 */
package draratix

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class Card2Constraints(private val anchor: ConstrainedLayoutReference): (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(anchor.top, 70.dp)
            end.linkTo(anchor.start, (-130).dp)
        }
    }
}
