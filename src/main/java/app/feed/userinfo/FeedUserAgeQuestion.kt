/*
 * Shows a card asking the user to pick one of four age brackets, laid out as a two-by-two grid of
 * AgeCard tiles over a background image. FeedUserAgeQuestion holds the chosen index in remembered
 * state. Each tile passes its fixed index to the shared onClick lambda, which updates that state
 * so the tapped tile redraws as highlighted. The same lambda then starts a coroutine that logs an
 * event, submits the index through UserManager and flags SyncCoordinator, all on the IO
 * dispatcher, and invokes onSelect. A separate show event is logged once when the question enters
 * composition.
 */
package app.feed.userinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.EventTracker
import app.extensions.coloredShadow
import app.sticker.api.SyncCoordinator
import app.theme.darkGray
import com.calrolin.usercenter.UserManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.UserSubmitInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Draws one selectable tile with no state of its own, so whether it looks selected depends only on
 * the selected flag from the caller; a null onClick gives a tile where taps do nothing.
 */
@Composable
private fun AgeCard(
    text: String,
    selected: Boolean,
    onClick: (() -> Unit)? = null,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 7.5.dp)
            .coloredShadow(
                color = Color(0xFF9A9A9A),
                alpha = 0.2f,
                cornerRadius = 4.5.dp
            ),
        shape = RoundedCornerShape(18.dp),
        contentColor = Color.Transparent,
        elevation = 0.dp,
    ) {
        // The no-ripple click handler sits on the Box that fills the Surface, so the whole tile is
        // tappable and no ripple is drawn over the highlight.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable(onClick)
                .let {
                    // A selected tile gets a horizontal two-colour gradient and white text; any
                    // other tile uses the theme surface colour with dark gray text.
                    if (selected) {
                        it.then(
                            Modifier.background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        Color(0xFFFF5024),
                                        Color(0xFFFF7350)
                                    )
                                )
                            )
                        )
                    } else it.then(Modifier.background(MaterialTheme.colors.surface))
                },
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = text,
                    modifier = Modifier.padding(start = 2.dp),
                    color = if (selected) Color.White else darkGray,
                    fontSize = 14.sp
                )
            }
        }

    }
}


@Composable
fun FeedUserAgeQuestion(
    modifier: Modifier = Modifier,
    onSelect: (() -> Unit)? = null
) {


    // Labels are matched to cards by position, and the position is what gets stored, not the
    // label: tapping "31-60" sets selected to 2 and submits 2.
    val options = listOf("Under 18", "18-30", "31-60", "Over 60")
    // Null means nothing has been picked yet; the value is held with remember, so the choice
    // resets if this composable leaves the composition.
    var selected by remember { mutableStateOf<Int?>(null) }
    val scope = rememberCoroutineScope()
    // Stores the chosen age bracket in the background, then notifies the caller
    val onClick = { index: Int ->
        selected = index
        selected?.let { age ->
            scope.launch {
                // All three calls run off the main thread in one block, in order: log, store, then
                // mark the user info as changed.
                withContext(Dispatchers.IO) {
                    EventTracker.logEventWithParams(
                        "UserInfo_Feed_Age_Section", mapOf("index" to age.toString())
                    )
                    // Only the age slot of UserSubmitInfo is filled here; the other two arguments
                    // are null.
                    UserManager.getInstance().updateSubmitInfo(UserSubmitInfo(null, age, null))
                    SyncCoordinator.setUserInfoChanged(true)
                }
            }
            // launch returns at once, so onSelect runs on the same tap before the background work
            // above has finished.
            onSelect?.invoke()
        }
    }
    // A constant key runs this once per entry into the composition, not again on the
    // recompositions that follow a tap.
    LaunchedEffect(true) {
        EventTracker.logEvent("UserInfo_Feed_Age_Show")
    }
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(15.dp),
        shape = RoundedCornerShape(12.dp),
        elevation = 0.dp,
    ) {
        Box {
            // Drawn first in the Box, so the Column below is laid on top of it; the image is
            // cropped to at most 156 dp, and the Box takes the larger height of the image and the
            // Column.
            Image(
                painter = painterResource(R.drawable.main_information_pack_list_bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 156.dp),
                contentScale = ContentScale.Crop
            )
            Column(verticalArrangement = Arrangement.Top) {
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.main_information_icon_age),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 15.dp)
                            .size(34.dp, 34.dp),
                    )
                    Text(
                        stringResource(R.string.feed_age_question_title),
                        modifier = Modifier.padding(horizontal = 15.dp),
                        color = darkGray,
                        fontSize = 14.sp
                    )
                }
                Spacer(modifier = Modifier.height(7.5.dp))
                // Each row splits its width evenly between two cells with weight 0.5, giving the
                // grid: indices 0 and 1 on top, 2 and 3 below.
                Row {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.5f)
                    ) {
                        AgeCard(options[0], selected == 0) { onClick(0) }
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.5f)
                    ) {
                        AgeCard(options[1], selected == 1) { onClick(1) }
                    }
                }
                Row {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.5f)
                    ) {
                        AgeCard(options[2], selected == 2) { onClick(2) }
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.5f)
                    ) {
                        AgeCard(options[3], selected == 3) { onClick(3) }
                    }
                }
            }
        }
    }
}
