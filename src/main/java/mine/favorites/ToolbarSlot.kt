package mine.favorites

import androidx.compose.runtime.Composable
import app.compose.state.StateHost

object ToolbarSlot : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Hosts firstSlot, the page itself, with containment and window insets turned off.
        StateHost.HostContent(false, false, content = LikedStickerComposables.firstSlot)
    }
}
