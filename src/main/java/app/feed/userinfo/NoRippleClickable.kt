/*
 * Makes a modifier that handles taps with no visual indication, using an interaction source
 * remembered inside composed; taps do nothing when onClick is null.
 */
package app.feed.userinfo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.noRippleClickable(onClick: (() -> Unit)?): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = { onClick?.invoke() }
    )
}
