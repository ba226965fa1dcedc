/*
 * Builds a full-screen Compose prompt and keeps a stored request counter. showDraraTixContent is
 * the public entry: it stacks TitleArea, a fixed gap, then a Box holding a ConstraintLayout of
 * layered pictures with ButtonArea drawn over its bottom. The onAllow and onLater callbacks pass
 * unchanged into ButtonArea. The two counter functions share one Prefs key and are not called by
 * the composables, so callers must update and read the count themselves. The JvmName annotation
 * sets the name of the Java facade class for these top-level functions to NotiRequestCounter.
 */
@file:JvmName("NotiRequestCounter")

package draratix

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lokiai.facetoon.R
import app.session.Prefs

/**
 * Both counter functions read and write only this key; renaming it leaves counts stored under the
 * old key unread.
 */
private const val REQUEST_PERMISSION_COUNT = "notification_permission_new_style_request_count"

/**
 * Both callbacks are optional; a null callback makes its tap do nothing through the safe-call
 * invoke.
 */
@Composable
private fun ButtonArea(modifier: Modifier, onClick: (() -> Unit)? = null, onDismiss: (() -> Unit)? = null) {
        Column(
            modifier = modifier.fillMaxWidth().wrapContentHeight().background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With indication set to null the button shows no ripple; remember keeps the same
            // interaction source across recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            // The 56 dp corner radius is larger than half of the 44 dp height, so the shape draws
            // with fully rounded ends.
            Box(
                modifier = Modifier
                    .padding(start = 30.dp, end = 30.dp)
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(
                        Brush.linearGradient(
                            colors = listOf(Color(0xFFFFBD71), Color(0xFFFFA843)),
                            tileMode = TileMode.Clamp
                        ),
                        RoundedCornerShape(56.dp)
                    )
                    .clickable(interactionSource = interactionSource, indication = null) { onClick?.invoke() },
                contentAlignment = Alignment.Center
            ) {
                // White text is drawn over the orange gradient set on the surrounding Box.
                Text(
                    text = stringResource(R.string.allow),
                    style = TextStyle(
                        color = Color(0xFFFFFFFF),
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.opensans_semibold))
                    )
                )
            }
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The dismiss text gets its own interaction source, separate from the one used by
                // the button above.
                val dismissInteractionSource = remember { MutableInteractionSource() }
                // Only the text's own bounds respond to taps, because the Text is sized to its
                // content inside the centered Row.
                Text(
                    text = stringResource(R.string.no_ask_me_later),
                    modifier = Modifier.clickable(interactionSource = dismissInteractionSource, indication = null) { onDismiss?.invoke() },
                    style = TextStyle(
                        brush = Brush.linearGradient(
                            colors = listOf(Color(0xFF333333), Color(0xFF333333)),
                            tileMode = TileMode.Clamp
                        ),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = FontFamily(Font(R.font.opensans_regular))
                    )
                )
            }
            // This bottom gap keeps both actions 60 dp above the bottom of the area.
            Spacer(Modifier.height(60.dp))
        }
}

/**
 * onAllow is wired to the gradient button and onLater to the text below it.
 */
@Composable
fun showDraraTixContent(onAllow: (() -> Unit)? = null, onLater: (() -> Unit)? = null) {
        // Both gradient stops use the same color, so the background is a flat fill with a very low
        // alpha.
        Column(
            modifier = Modifier.fillMaxSize().background(
                Brush.linearGradient(
                    colors = listOf(Color(0x037825FF), Color(0x037825FF)),
                    tileMode = TileMode.Clamp
                )
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleArea()
            Spacer(Modifier.size(48.dp))
            Column(modifier = Modifier.fillMaxWidth()) {
                // weight(1f) gives this Box the height left in the Column after the fixed-height
                // children, so ButtonArea has a bottom edge to align to.
                Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                    // The ConstraintLayout and ButtonArea are both children of the Box, and the
                    // later child is drawn on top, so the buttons cover the lower part of the
                    // pictures.
                    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                        // Each of the five references is bound once by constrainAs below; the
                        // later children are drawn over the earlier ones in the order they are
                        // composed.
                        val (phone, card1, card2, fade, backdrop) = createRefs()
                        // White backdrop that continues below the phone picture
                        Box(
                            Modifier.fillMaxWidth()
                                .height(300.dp)
                                .background(Color.White)
                                .constrainAs(backdrop, ParentEdgeConstraints)
                        )
                        // The phone picture is the anchor that the fade box and both card images
                        // link to, so moving it moves all of them.
                        Image(
                            painter = painterResource(R.drawable.phone),
                            contentDescription = "",
                            modifier = Modifier.wrapContentSize().constrainAs(phone, BarrierConstraints),
                            contentScale = ContentScale.Crop
                        )
                        // Fades the lower part of the phone picture into white
                        Box(
                            Modifier.fillMaxWidth()
                                .height(208.dp)
                                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.White)))
                                .constrainAs(fade, Card1Constraints(phone))
                        )
                        // The card1 drawable is positioned by Card2Constraints: 70 dp below the
                        // phone's top, with its end tied to the phone's start by a negative
                        // margin. ContentScale.None keeps the image at its own size.
                        Image(
                            painter = painterResource(R.drawable.card1),
                            contentDescription = "image description",
                            modifier = Modifier.constrainAs(card1, Card2Constraints(phone)),
                            contentScale = ContentScale.None
                        )
                        // The card2 drawable is positioned by Card3Constraints, 150 dp below the
                        // phone's top and 30 dp past the phone's end.
                        Image(
                            painter = painterResource(R.drawable.card2),
                            contentDescription = "image description",
                            modifier = Modifier.constrainAs(card2, Card3Constraints(phone)),
                            contentScale = ContentScale.None
                        )
                    }
                    // BottomCenter alignment works here because the weighted Box has a definite
                    // height.
                    ButtonArea(Modifier.align(Alignment.BottomCenter), onAllow, onLater)
                }
            }
        }
}

/**
 * Shows a logo and app name row, a large headline and a centered subline inside fixed 31 dp side
 * padding and 66 dp top padding.
 */
@Composable
private fun TitleArea() {
        Row(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            Column(
                modifier = Modifier
                    .padding(start = 31.dp, top = 66.dp, end = 31.dp)
                    .wrapContentWidth()
                    .wrapContentHeight()
            ) {
                // The 25 dp row height equals the app-name text's 25 sp line height when font
                // scale is 1.
                Row(
                    modifier = Modifier.padding(start = 1.dp).height(25.dp).fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_flash_logo),
                        contentDescription = "image description",
                        modifier = Modifier.size(20.dp),
                        contentScale = ContentScale.None
                    )
                    Spacer(Modifier.size(7.dp))
                    Text(
                        text = stringResource(R.string.app_name),
                        modifier = Modifier.wrapContentSize(),
                        style = TextStyle(
                            color = Color(0xFF999999),
                            fontSize = 12.sp,
                            fontFamily = FontFamily(Font(R.font.opensans_semibold)),
                            textAlign = TextAlign.Center,
                            lineHeight = 25.sp
                        )
                    )
                }
                Spacer(Modifier.height(12.dp))
                // Both brush stops are the same color, so the headline renders in a solid dark
                // grey.
                Text(
                    text = stringResource(R.string.get_new_trending_stickers_to_whatsapp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        brush = Brush.linearGradient(
                            colors = listOf(Color(0xFF333333), Color(0xFF333333)),
                            tileMode = TileMode.Clamp
                        ),
                        fontSize = 28.sp,
                        fontFamily = FontFamily(Font(R.font.opensans_extrabolditalic))
                    )
                )
                Spacer(Modifier.height(18.dp))
                // A full-width Row with centered arrangement centers the subline horizontally.
                Row(
                    modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.never_miss_new_stickers_updates),
                        style = TextStyle(
                            color = Color(0xFF666666),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.opensans_regular))
                        )
                    )
                }
            }
        }
}

// Makes sure the counter exists, then bumps it by one
fun increaseRequestCount() {
        // The key is seeded with 0 only when it is absent, so increase always runs on a stored int
        // and an existing count is never reset here.
        if(!Prefs.getInstance().contains(REQUEST_PERMISSION_COUNT)) {
            Prefs.getInstance().putInt(REQUEST_PERMISSION_COUNT, 0)
        }
        Prefs.getInstance().increase(REQUEST_PERMISSION_COUNT)
}

/**
 * Before the first increaseRequestCount call the key is absent and the 0 default is returned, the
 * same value the seed would store.
 */
fun getRequestCount(): Int {
        return Prefs.getInstance().getInt(REQUEST_PERMISSION_COUNT, 0)
}
