/*
 * Places a composable 150 dp below the anchor's top, with its end linked to the anchor's end
 * through a negative 30 dp margin.
 */
package draratix

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class Card3Constraints(private val anchor: ConstrainedLayoutReference): (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(anchor.top, 150.dp)
            end.linkTo(anchor.end, (-30).dp)
        }
    }
}
