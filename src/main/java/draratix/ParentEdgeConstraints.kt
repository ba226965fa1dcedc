/*
 * Links a composable's top to the parent's bottom and its start and end to the parent's sides, so
 * it begins at the layout's lower edge.
 */
package draratix

import androidx.constraintlayout.compose.ConstrainScope

object ParentEdgeConstraints: (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
