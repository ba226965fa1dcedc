/*
 * A Navigation navigator registered under ANIMATED_NAVIGATOR_NAME. navigate pushes the given
 * entries onto the navigator state and clears a popping flag. popBackStack pops up to the given
 * entry and sets that flag. The flag is Compose state, so composables that read it recompose when
 * it changes.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

const val ANIMATED_NAVIGATOR_NAME = "animatedComposable"

@Navigator.Name(ANIMATED_NAVIGATOR_NAME)
class AnimatedComposableNavigator : Navigator<AnimatedComposableNavigator.Destination>() {
    /**
     * True after the latest back-stack change was a pop, false after a push.
     */
    private val isPopping = mutableStateOf(false)

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        // Entries are pushed in list order, so the last one ends up on top.
        entries.forEach { entry ->
            state.push(entry)
        }
        isPopping.value = false
    }

    override fun popBackStack(
        popUpTo: NavBackStackEntry,
        savedState: Boolean
    ) {
        state.pop(popUpTo, savedState)
        isPopping.value = true
    }

    override fun createDestination(): Destination {
        // Destinations made here carry empty content.
        return Destination(this) { }
    }

    class Destination(
        navigator: AnimatedComposableNavigator,
        private val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) : NavDestination(navigator)

    companion object
}
