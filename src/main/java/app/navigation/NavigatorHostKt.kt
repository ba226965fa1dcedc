package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import c5.a0_2
import c5.o_2
import c5.t_2
import d5.j_2

// Controller that always carries the animated composable navigator before the given ones
@Composable
fun rememberNavigatorController(
    vararg navigators: a0_2<out o_2>
): t_2 {
    // remember keeps one navigator instance across recompositions, so its popping state survives.
    val navigator = remember { AnimatedComposableNavigator() }
    return j_2.e(navigator, *navigators)
}
