/*
 * Holds the Compose content for the bookmark edit sheet's close button: a 14sp text label with the
 * common close string, colored with the darker accent color resource, laid out in the button's
 * row.
 */
package bookmark

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.lokiai.facetoon.R

internal object BookmarkEditSheetComposables {
    /**
     * Bookmark edit sheet close button content
     */
    val closeButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.common_operate_close),
            color = colorResource(id = R.color.colorAccentDarkMore),
            fontSize = 14.sp
        )
    }
}
