/*
 * Innermost slot, reached through firstSlot, that renders MineLikedStickersPage.
 */
package mine.favorites

import androidx.compose.runtime.Composable

object PlaceholderSlot : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MineLikedStickersPage()
    }
}
