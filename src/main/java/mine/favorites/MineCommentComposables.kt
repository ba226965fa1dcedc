/*
 * Nests composable lambdas: the section applies StickerAppTheme to the button, which wraps the
 * title in HostContent, which draws MineCommentStickersPage.
 */
package mine.favorites

import androidx.compose.runtime.Composable
import compose.HostContent
import app.theme.StickerAppTheme

object MineCommentComposables {
    val commentTitleComposable: @Composable () -> Unit = {
        MineCommentStickersPage()
    }
    val commentButtonComposable: @Composable () -> Unit = {
        HostContent(content = commentTitleComposable)
    }
    val commentSectionComposable: @Composable () -> Unit = {
        StickerAppTheme(content = commentButtonComposable)
    }
}
