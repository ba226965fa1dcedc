/*
 * Holds the Compose parts of the more-menu sheet. MenuList walks the action map and builds one
 * MenuItem row per entry, and a click runs that entry's callback and then closes the dialog if one
 * was passed in. Pill draws the centred drag handle shown above the list. MenuItem turns each
 * MoreMenuAction into an icon and a label through two when expressions.
 */
package app.moremenu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.lokiai.facetoon.R

@Composable
fun MenuList(
    dialog: MoreMenuBottomSheetDialog? = null,
    config: LinkedHashMap<MoreMenuAction, () -> Unit>
) {
    Column(
        modifier = Modifier
    ) {
        // LinkedHashMap iterates in insertion order, and each action is a key, so an action shows
        // at most once. Putting it again replaces its callback but keeps its first position.
        config.forEach { (action, onclick) ->
            MenuItem(
                modifier = Modifier
                    .clickable {
                        // The callback runs before the dismiss, so it still has the dialog open
                        // while it acts.
                        onclick()
                        // dismissAllowingStateLoss does not throw when the host's state has
                        // already been saved, such as after the app goes to the background. With
                        // no dialog, as in previews, the click only runs the callback.
                        dialog?.dismissAllowingStateLoss()
                    },
                item = action
            )
        }
    }
}

@Composable
fun Pill() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The padding is applied outside the size, so the grey 60x5dp bar sits with 20dp above and
        // 16dp below. The row is about 41dp tall in all.
        Spacer(
            modifier = Modifier
                .padding(top = 20.dp, bottom = 16.dp)
                .width(60.dp)
                .height(5.dp)
                .background(
                    color = Color(0xFFF2F2F7),
                    shape = RoundedCornerShape(3.dp)
                )
        )
    }
}

@Composable
fun MenuItem(
    modifier: Modifier,
    item: MoreMenuAction,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 16.dp)
        , verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier.size(24.dp),
            painter = painterResource(
                when (item) {
                    MoreMenuAction.REPORT -> R.drawable.icon_detail_more_report
                    MoreMenuAction.BLOCK -> R.drawable.icon_detail_more_block
                    MoreMenuAction.SHARE -> R.drawable.icon_detail_more_share
                    MoreMenuAction.DELETE -> R.drawable.action_delete
                    MoreMenuAction.TURN_PRIVATE -> R.drawable.action_turn_private
                    MoreMenuAction.TURN_PUBLIC -> R.drawable.action_turn_public
                }
            ),
            contentScale = ContentScale.Fit,
            contentDescription = ""
        )
        // Keeps a fixed 16dp gap between the 24dp icon and the label.
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = stringResource(
                id = when (item) {
                    MoreMenuAction.REPORT -> R.string.menu_report
                    MoreMenuAction.BLOCK -> R.string.menu_block
                    MoreMenuAction.SHARE -> R.string.share
                    MoreMenuAction.DELETE -> R.string.menu_delete
                    MoreMenuAction.TURN_PRIVATE -> R.string.menu_turn_private
                    MoreMenuAction.TURN_PUBLIC -> R.string.menu_turn_public
                }),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xFF322F37),
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(
                    Font(resId = R.font.opensans_semibold, FontWeight.W400)
                ),
                fontSize = 14.sp,
                letterSpacing = 0.13.sp,
            ),
        )
    }
}
