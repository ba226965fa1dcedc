/*
 * Renders a card that asks the user's sex with two side-by-side buttons and records the choice.
 * Tapping a button writes 0 or 1 into sexState, which recolours the chosen button and its label,
 * then calls selectSex. selectSex launches a coroutine that logs the choice, submits it and starts
 * a sync, and calls onSelect at once without waiting for that work. The show event is logged once
 * each time the card enters composition.
 */
package app.feed.userinfo

import app.analytics.EventTracker
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrolin.usercenter.UserManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.UserSubmitInfo
import app.feed.userinfo.noRippleClickable
import app.extensions.coloredShadow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sticker.api.SyncCoordinator
import app.theme.darkGray

// analyticsEvents：UserInfo_Feed_Sex_Show（展示）、UserInfo_Feed_Sex_Section（选中，index=0/1）
@Composable
fun FeedUserSexQuestion(
    modifier: Modifier = Modifier,
    onSelect: (() -> Unit)? = null
) {
    // Null until the first tap, so neither button is highlighted and selectSex does nothing; 0 is
    // set by the button labelled R.string.male and 1 by the one labelled R.string.female.
    val sexState = remember { mutableStateOf<Int?>(null) }
    // This scope is tied to this composable and is cancelled when the card leaves composition.
    val scope = rememberCoroutineScope()

    // The key is a constant, so this runs on first composition only, not on recomposition; if the
    // card is removed and composed again, the show event is logged again.
    LaunchedEffect(true) {
        EventTracker.logEvent("UserInfo_Feed_Sex_Show")
    }

    // Reads sexState when called, not when created, so callers must set the value first. Every
    // call repeats the log, the submit and the sync, including repeated taps on the same button.
    val selectSex = {
        sexState.value?.let { sex ->
            scope.launch {
                // Logging, submitting and syncing run in order on the IO dispatcher, so syncNow
                // starts only after updateSubmitInfo returns.
                withContext(Dispatchers.IO) {
                    // The index is the selected int as a string, e.g. a tap on the female button
                    // sends "1".
                    EventTracker.logEventWithParams("UserInfo_Feed_Sex_Section", mapOf("index" to "$sex"))
                    // Only the first field carries a value; the other two are passed as null.
                    UserManager.getInstance().updateSubmitInfo(
                        UserSubmitInfo(sex, null, null)
                    )
                    SyncCoordinator.syncNow(true)
                }
            }
            // Runs on the calling thread right after launch returns, so onSelect fires before the
            // background submit and sync have finished, and it fires on every tap.
            onSelect?.invoke()
        }
    }

    // The outer card has no elevation; its 15dp padding is applied before the card's own
    // background, so it insets the whole card from its parent.
    Card(
        shape = RoundedCornerShape(13.dp),
        modifier = modifier
            .padding(15.dp),
        elevation = 0.dp
    ) {
        Box {
            // The background image fills the width and is cropped to at most 156dp tall; the Box
            // takes its size from its children, and the content column is drawn over this image.
            Image(
                painter = painterResource(R.drawable.main_information_pack_list_bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 156.dp),
                contentScale = ContentScale.Crop
            )
            // Centred over the background image, so the header and buttons are stacked in the
            // middle of the card.
            Column(modifier = Modifier.align(Alignment.Center)) {
                // Header with gender icon and title
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.main_information_icon_gender),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 15.dp)
                            .size(34.dp, 34.dp)
                    )

                    Text(
                        text = stringResource(R.string.feed_gender_question_title),
                        modifier = Modifier.padding(horizontal = 15.dp),
                        color = darkGray,
                        fontSize = 14.sp,
                    )
                }
                // Fixed gap between the header row and the button row.
                Spacer(modifier = Modifier.height(17.dp))
                // 性别选择按钮
                Row {
                    // Both option cards use weight(1f), so they split the row width equally; the
                    // horizontal padding comes after the weight, so it narrows each card inside
                    // its half.
                    Card(
                        elevation = 0.dp,
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 15.dp)
                            .coloredShadow(Color(0xFF9A9A9A), 0.2f, blurRadius = 4.5.dp),
                        shape = RoundedCornerShape(18.dp)
                    ) {
                        // fillMaxSize makes the whole card area clickable. The background comes
                        // after the click modifier and switches between an orange gradient when
                        // this option is selected and the theme surface colour otherwise.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .noRippleClickable {
                                    // Set before selectSex, which reads sexState.value to decide
                                    // what to log and submit.
                                    sexState.value = 0
                                    selectSex()
                                }
                                .then(if (sexState.value == 0) Modifier.background(
                                    Brush.horizontalGradient(
                                        listOf(
                                            Color(0xFFFF5024),
                                            Color(0xFFFF7350)
                                        )
                                    )
                                ) else Modifier.background(
                                    MaterialTheme.colors.surface
                                ))
                        ) {
                            // Centres the icon and label inside the button, with 10dp of vertical
                            // padding that sets the button's height.
                            Row(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.main_information_icon_male),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .width(16.dp)
                                        .height(16.dp),
                                    contentScale = ContentScale.Fit
                                )
                                // The label is white on the selected gradient and darkGray on the
                                // surface colour, following the same sexState check as the
                                // background.
                                Text(
                                    text = stringResource(R.string.male),
                                    fontSize = 14.sp,
                                    color = if (sexState.value == 0) {
                                        Color.White
                                    } else {
                                        darkGray
                                    },
                                    modifier = Modifier.padding(start = 2.dp)
                                )
                            }
                        }
                    }

                    // Mirrors the male card exactly, except that it stores and tests the value 1.
                    Card(
                        elevation = 0.dp,
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 15.dp)
                            .coloredShadow(Color(0xFF9A9A9A), 0.2f, blurRadius = 4.5.dp),
                        shape = RoundedCornerShape(18.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .noRippleClickable {
                                    // Overwrites any earlier choice, so switching from male to
                                    // female submits a new value and triggers another sync.
                                    sexState.value = 1
                                    selectSex()
                                }
                                .then(
                                    if (sexState.value == 1)
                                        Modifier.background(
                                            Brush.horizontalGradient(
                                                listOf(
                                                    Color(0xFFFF5024),
                                                    Color(0xFFFF7350)
                                                )
                                            )
                                        )
                                    else
                                        Modifier.background(MaterialTheme.colors.surface)
                                )
                        ) {
                            // Same layout as the male button's content row, with the female icon
                            // and label.
                            Row(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.main_information_icon_female),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .width(16.dp)
                                        .height(16.dp),
                                    contentScale = ContentScale.Fit
                                )
                                // Colour follows sexState.value == 1, so only one label is white
                                // at a time.
                                Text(
                                    text = stringResource(R.string.female),
                                    fontSize = 14.sp,
                                    color = if (sexState.value == 1) {
                                        Color.White
                                    } else {
                                        darkGray
                                    },
                                    modifier = Modifier.padding(start = 2.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
