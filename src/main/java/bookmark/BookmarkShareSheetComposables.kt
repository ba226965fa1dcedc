package bookmark

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import com.lokiai.facetoon.R

/**
 * Same shape as the edit sheet's close content, but the text color comes from Color.White instead
 * of a color resource.
 */
internal object BookmarkShareSheetComposables {
    /**
     * Bookmark share sheet copy link button content
     */
    val copyLinkContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.copy_link),
            color = Color.White,
            fontSize = 14.sp
        )
    }
}
