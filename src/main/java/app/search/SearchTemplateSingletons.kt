/*
 * Holds the two composable lambdas that the search template grid passes in: a black swipe-refresh
 * indicator and a full-width 64dp footer wrapping a 40dp LoadingView from the platform view
 * system. Because they are defined once as object properties, the grid receives the same lambda
 * instances on every recomposition instead of new ones.
 */
package app.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.black
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.calrolin.uikit.widget.loading.LoadingView

/**
 * Composable parts shared by the search template screen: the refresh indicator and the loading footer.
 */
object SearchTemplateSingletons {

    /**
     * Receives the swipe state and trigger distance from SwipeRefresh and passes both straight
     * through, fixing only the content color.
     */
    val stateLambda: @Composable (SwipeRefreshState, Dp) -> Unit = { state, refreshTrigger ->
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = refreshTrigger,
            contentColor = black,
        )
    }

    val itemLambda: @Composable LazyGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            contentAlignment = Alignment.Center
        ) {
            // The factory creates the LoadingView once per footer entry, and the empty update
            // block means later recompositions leave the view unchanged.
            AndroidView(factory = { context ->
                LoadingView(context).apply {
                    setIndicatorColor(black.toArgb())
                }
            }, modifier = Modifier
                .size(40.dp), update = {

            })
        }
    }

}
