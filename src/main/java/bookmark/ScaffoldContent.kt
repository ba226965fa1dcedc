/*
 * Draws a flat white top bar padded below the status bar, with a back row that shows the title and
 * item count. When there are at least three items, it also shows a button that toggles select
 * mode. Select mode and the selection list are shared with the caller. Leaving select mode empties
 * the selection, so entering it again starts with no ids.
 */
package bookmark

import app.analytics.EventTracker
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.lokiai.facetoon.R

internal class ScaffoldContent(
    private val title: String,
    private val items: List<String>,
    private val selectMode: MutableState<Boolean>,
    private val selectedIds: SnapshotStateList<String>,
    private val onBack: (() -> Unit)?
) {
    /**
     * As an operator, invoke lets the holder be called like a composable, but only from inside a
     * composition.
     */
    @Composable
    operator fun invoke() {
        TopAppBar(
            backgroundColor = Color.White,
            elevation = 0.dp,
            contentPadding = rememberInsetsPaddingValues(
                insets = LocalWindowInsets.current.statusBars,
                applyBottom = false
            )
        ) {
            // SpaceBetween keeps the back row at the start and the select button at the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The interaction source is remembered so it survives recomposition, and the
                // ripple is unbounded so it can spread past the padded row.
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false)
                        ) {
                            // The back event is logged even when onBack is null, in which case the
                            // tap does nothing else.
                            EventTracker.logEventWithParams("Bookmark_Sticker_Detail_Back")
                            onBack?.invoke()
                        }
                        .padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.thin_back),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(7.dp))

                    // The count follows the title directly, so a title "Cats" with 5 items reads
                    // "Cats(5)".
                    Text(
                        text = "$title(${items.size})",
                        color = Color(0xFF333333),
                        fontSize = 18.sp,
                        maxLines = 1
                    )
                }

                // the select button appears only with at least three items
                if (items.size >= 3) {
                    // The event name uses the mode after the flip, so switching on logs the Enable
                    // event and switching off clears the selection and logs Disable.
                    TextButton(
                        onClick = {
                            selectMode.value = !selectMode.value
                            if (!selectMode.value) selectedIds.clear()

                            EventTracker.logEventWithParams("Bookmark_Sticker_Detail_Select_${if (selectMode.value) "Enable" else "Disable"}")
                        }
                    ) {
                        Text(text = if (selectMode.value) "Cancel" else "Select")
                    }
                }
            }
        }
    }
}
