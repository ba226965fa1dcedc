package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.compose.rememberNavController

// Controller that always carries the animated composable navigator before the given ones
@Composable
fun rememberNavigatorController(
    vararg navigators: Navigator<out NavDestination>
): NavHostController {
    // remember keeps one navigator instance across recompositions, so its popping state survives.
    val navigator = remember { AnimatedComposableNavigator() }
    return rememberNavController(navigator, *navigators)
}
