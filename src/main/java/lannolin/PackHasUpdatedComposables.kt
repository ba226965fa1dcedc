/*
 * Supplies the label drawn inside the OK button of the pack-updated dialog, as a ColumnScope
 * composable lambda that a Column can take directly as its content.
 */
package lannolin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lokiai.facetoon.R

/**
 * As an object, it creates the lambda once and shares it with every caller.
 */
object PackHasUpdatedComposables {
    // Card content: a full-width row with a centered white "OK" label
    val okButtonContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 9.dp vertical padding sets the button's visible height, because the text itself
            // only wraps its own size. stringResource resolves the label during composition, so it
            // follows the current configuration's locale.
            Text(
                text = stringResource(R.string.dialog_ok),
                modifier = Modifier
                    .padding(vertical = 9.dp)
                    .wrapContentWidth()
                    .wrapContentHeight(),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
