/*
 * Holds two composable lambdas built once. One is the album list, given nested-scroll interop so
 * it can work inside a View-based scrolling parent. The other wraps that list in StickerAppTheme
 * for hosting in a ComposeView.
 */
package app.pack.ui

import androidx.compose.runtime.Composable
import com.bratelio.sticker.moudle.main.mine.v3.child.pack.photo.PhotoAlbumList
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import app.theme.StickerAppTheme

internal object PhotoAlbumSingletons {

    val albumListContent: @Composable () -> Unit = {
        val nestedScrollConnection = rememberNestedScrollInteropConnection()
        PhotoAlbumList(
            modifier = Modifier
                .nestedScroll(nestedScrollConnection),
        )
    }

    val dialogContent: @Composable () -> Unit = {
        StickerAppTheme(content = albumListContent)
    }
}
