/*
 * Draws the top app bar for a favorites sticker list, with a back control showing the title and
 * count on the left and a select/cancel toggle on the right. State comes in through snapshot
 * collections and a mutable state passed at construction, so the bar redraws when the selected
 * list or the select-mode flag changes. Tapping back logs an analytics event and then calls the
 * optional back callback. Tapping the toggle flips select mode, empties the picked ids when
 * leaving it, and logs which mode was entered.
 */
package mine.favorites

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

/**
 * Top bar content for the favorites sticker detail list. selectMode is the selection-mode
 * flag, and selectedIds holds the stickers picked while in that mode.
 */
internal class ScaffoldContent(
    private val onBack: (() -> Unit)?,
    private val flags: Int,
    private val selected: SnapshotStateList<String>,
    private val selectMode: MutableState<Boolean>,
    private val selectedIds: SnapshotStateList<String>,
    private val title: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Status-bar insets become top padding so the content sits below the system status bar,
        // and applyBottom = false keeps any bottom inset off the bar.
        TopAppBar(
            backgroundColor = Color.White,
            elevation = 0.dp,
            contentPadding = rememberInsetsPaddingValues(
                LocalWindowInsets.current.statusBars,
                applyBottom = false
            )
        ) {
            // SpaceBetween pushes the back group to the start and the toggle to the end; without
            // the toggle the back group still sits at the start.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon and title form one tap target, and the unbounded ripple may draw beyond the
                // 10dp padding.
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false)
                        ) {
                            EventTracker.logEventWithParams("Mine_Favorite_Sticker_Detail_Back")
                            // When onBack is null, the tap only logs the event.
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
                    Spacer(Modifier.width(7.dp))
                    // Shows the title directly followed by the count in parentheses, so a title
                    // "Cats" with five entries reads "Cats(5)".
                    Text(
                        "${title}(${selected.size})",
                        color = Color(0xFF333333),
                        fontSize = 18.sp,
                        maxLines = 1
                    )
                }

                // The select toggle is offered only from three stickers on
                if (selected.size >= 3) {
                    // The flag is flipped before logging, so the event name reports the mode just
                    // entered.
                    TextButton(
                        onClick = {
                            selectMode.value = !selectMode.value
                            if (!selectMode.value) {
                                // Leaving select mode drops all picks, so entering it again starts
                                // from an empty selection.
                                selectedIds.clear()
                            }
                            EventTracker.logEventWithParams("Bookmark_Sticker_Detail_Select_" + (if (selectMode.value) "Enable" else "Disable"))
                        }
                    ) {
                        // The label names the action a tap will take next.
                        Text(if (selectMode.value) "Cancel" else "Select")
                    }
                }
            }
        }
    }
}
