/*
 * Shows a thank-you hint that logs a show event, stays fully visible for 2300 ms, then plays a 500
 * ms exit before calling onFinished. The exit runs slide, shrink and fade together. The shown
 * content comes from FeedUserInfoSingletons.animatedLambda.
 */
package app.feed.userinfo

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.analytics.EventTracker
import kotlinx.coroutines.delay

@Composable
internal fun FeedUserInfoSubmitHint(modifier: Modifier = Modifier, onFinished: (() -> Unit)? = null) {
    var visibleState by remember { mutableStateOf(true) }
    // The constant key runs the effect once per entry into composition. If the hint leaves
    // composition early, the coroutine is cancelled and onFinished is not called.
    LaunchedEffect(key1 = true) {
        EventTracker.logEvent("UserInfo_Feed_Thanks_Show")
        delay(2300)
        visibleState = false
        // This wait matches the 500 ms exit, so onFinished fires only after the hint has gone.
        delay(500)
        onFinished?.invoke()
    }

    AnimatedVisibility(
        visible = visibleState, modifier = modifier.fillMaxWidth().wrapContentHeight(), exit = slideOutVertically(tween(500)) + shrinkVertically(tween(500)) + fadeOut(tween(500), targetAlpha = 0f), content = FeedUserInfoSingletons.animatedLambda
    )
}
