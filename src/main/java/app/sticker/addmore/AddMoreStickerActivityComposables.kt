/*
 * Nests the add-more page inside the host content, which sits inside the app theme; each layer is
 * a lambda property that calls the next.
 */
package app.sticker.addmore

import androidx.compose.runtime.Composable
import compose.HostContent
import app.theme.StickerAppTheme

/** Composables for [AddMoreStickerActivity]. */
object AddMoreStickerActivityComposables {

    val emptyStateContent: @Composable () -> Unit = {
        StickerAppTheme(
            content = scaffoldContent
        )
    }

    val scaffoldContent: @Composable () -> Unit = {
        HostContent(
            content = listHeaderContent
        )
    }

    val listHeaderContent: @Composable () -> Unit = {
        AddMoreStickerPage()
    }
}
