package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import c5.a0_2
import c5.i_2
import c5.o_2
import c5.v_2
import o.d_2

const val ANIMATED_NAVIGATOR_NAME = "animatedComposable"

/**
 * The annotation and the constant share one name, so change it only at the constant.
 */
@a0_2.b_2(ANIMATED_NAVIGATOR_NAME)
class AnimatedComposableNavigator : a0_2<AnimatedComposableNavigator.Destination>() {
    private val isPopping = mutableStateOf(false)

    /**
     * Pushing clears the popping flag that the previous pop set.
     */
    override fun e(
        entries: List<i_2>,
        navOptions: v_2?,
        navigatorExtras: a0_2.a_2?
    ) {
        entries.forEach { entry ->
            b().j(entry)
        }
        isPopping.value = false
    }

    override fun j(
        popUpTo: i_2,
        savedState: Boolean
    ) {
        b().h(popUpTo, savedState)
        // This is Compose state, so readers of isPopping recompose after each pop or push.
        isPopping.value = true
    }

    override fun a(): Destination {
        // This destination has empty content.
        return Destination(this) { }
    }

    class Destination(
        navigator: AnimatedComposableNavigator,
        private val content: @Composable d_2.(i_2) -> Unit
    ) : o_2(navigator)

    companion object
}
