/*
 * Groups the three nested composable slots of the liked-stickers screen, with thirdSlot as the
 * entry point that yields the themed, hosted page.
 */
package mine.favorites

import androidx.compose.runtime.Composable

object LikedStickerComposables {
    /**
     * thirdSlot wraps secondSlot, which wraps firstSlot.
     */
    val firstSlot: @Composable () -> Unit = PlaceholderSlot
    val secondSlot: @Composable () -> Unit = ToolbarSlot
    val thirdSlot: @Composable () -> Unit = ListSlot
}
