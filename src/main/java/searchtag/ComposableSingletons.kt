package searchtag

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
import app.search2.SearchEmptyContent
import app.theme.colorAccent
import com.calrolin.uikit.widget.loading.LoadingView
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

/**
 * The fixed composable lambdas of SearchTagContent, each built once when this object initializes
 * and shared by every use.
 */
internal object SearchTagContentLambdas {
    /** The pull-to-refresh indicator, in the accent colour. */
    val refreshIndicator: @Composable (SwipeRefreshState, Dp) -> Unit = { state, trigger ->
        SwipeRefreshIndicator(state = state, refreshTriggerDistance = trigger, contentColor = colorAccent)
    }

    /** Full-width box, 64dp tall, holding a centred 40dp loading view; the indicator colour is set only where the view is built. */
    val footer: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().height(64.dp), contentAlignment = Alignment.Center) {
            AndroidView(
                factory = { context -> LoadingView(context).apply { setIndicatorColor(colorAccent.toArgb()) } },
                modifier = Modifier.size(40.dp)
            )
        }
    }

    /** The empty result, filling the list. */
    val empty: @Composable LazyItemScope.() -> Unit = {
        SearchEmptyContent(modifier = Modifier.fillParentMaxSize())
    }
}
