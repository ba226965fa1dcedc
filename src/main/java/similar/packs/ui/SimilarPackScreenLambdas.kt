/*
 * Provides shared composable lambdas for the similar-pack list screen: a pull-to-refresh
 * indicator, a footer spinner shown while more items load, and a placeholder that fills the whole
 * list area. Each is a var on a singleton object, so every caller gets the same lambda instance
 * and it can be reassigned.
 */
package similar.packs.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.colorAccent
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.calrolin.uikit.widget.loading.LoadingView

internal object SimilarPackScreenLambdas {
    // Pull-to-refresh indicator tinted with the accent color.
    var refreshIndicator: @Composable (SwipeRefreshState, Dp) -> Unit = { state, refreshTriggerDistance ->
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = refreshTriggerDistance,
            contentColor = colorAccent,
        )
    }

    // List footer showing a loading spinner while more packs are fetched.
    var loadingFooter: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth().height(64.dp), contentAlignment = Alignment.Center) {
            // AndroidView hosts the View-based LoadingView inside Compose; update is empty, so the
            // color set in factory at creation is never reapplied.
            AndroidView(

                modifier = Modifier.size(40.dp),
                factory = { context ->
                    LoadingView(context).apply {
                        // toArgb turns the Compose color into the packed Int that the View API
                        // expects.
                        setIndicatorColor(colorAccent.toArgb())
                    }
                },
                update = {},
            )
        }
    }

    /**
     * fillParentMaxSize exists only on LazyItemScope, which is why this lambda uses that receiver;
     * it sizes the placeholder to the list's viewport.
     */
    var fullListLoading: @Composable LazyItemScope.() -> Unit = {
        SimilarPackLoading(modifier = Modifier.fillParentMaxSize())
    }
}
