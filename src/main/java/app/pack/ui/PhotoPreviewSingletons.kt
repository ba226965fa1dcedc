/*
 * Holds a close-button label built once as a RowScope composable lambda, so every caller reuses
 * the same instance. Its text and colour come from resources, at 14 sp.
 */
package app.pack.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.lokiai.facetoon.R

internal object PhotoPreviewSingletons {

    val closeButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.common_operate_close),
            color = colorResource(R.color.colorAccentDarkMore),
            fontSize = 14.sp,
        )
    }
}
