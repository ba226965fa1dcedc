/*
 * Holds the thanks hint shown after a user answers a profile question, both as plain content and
 * wrapped in a padded, flat, rounded card for use inside animated visibility. Each lambda is
 * created once with the object and each getter returns that stored instance, so every caller
 * shares the same one.
 */
package app.feed.userinfo

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lokiai.facetoon.R
import app.theme.darkGray

object FeedUserInfoSingletons {
    /**
     * Reads submitHintContent only when the card is composed, not while the object initialises, so
     * declaring this before submitHintLambda is harmless.
     */
    val animatedLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Card(
            modifier = Modifier.padding(15.dp),
            shape = RoundedCornerShape(12.dp),
            elevation = 0.dp,
            content = submitHintContent
        )
    }

    val submitHintLambda: @Composable () -> Unit = {
        Box {
            // Cropped background spans the full width, capped at 156dp tall; the icon and text are
            // pinned to the top and bottom of the box around it.
            Image(
                painter = painterResource(R.drawable.main_information_pack_list_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().heightIn(max = 156.dp),
                contentScale = ContentScale.Crop
            )
            Image(
                painter = painterResource(R.drawable.main_user_info_dialog_icon_success),
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopCenter).size(100.dp),
                contentScale = ContentScale.FillHeight
            )
            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.thanks_for_your_support),
                    color = darkGray,
                    fontSize = 20.sp
                )
                Text(
                    text = stringResource(R.string.thanks_for_your_support_subtitle),
                    color = darkGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
                // Empty 20dp box keeps the subtitle off the bottom edge.
                Box(modifier = Modifier.height(20.dp))
            }
        }
    }

    /**
     * Both getters return the stored lambda rather than building a new one per access.
     */
    val submitHintContent: @Composable () -> Unit
        get() = submitHintLambda

    val animatedContent: @Composable AnimatedVisibilityScope.() -> Unit
        get() = animatedLambda

}
