/*
 * Outermost slot: renders secondSlot inside StickerAppTheme, with the dark theme forced off.
 */
package mine.favorites

import androidx.compose.runtime.Composable
import app.theme.StickerAppTheme

object ListSlot : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        StickerAppTheme(darkTheme = false, content = LikedStickerComposables.secondSlot)
    }
}
