/*
 * Shows a banner ad slot for one placement id. A view model keyed by that id exposes the ad state,
 * and a lifecycle observer asks it to load on resume and to drop its listener on pause. A loaded
 * state is rendered into a FrameLayout hosted through AndroidView, with a badge in the bottom-end
 * corner. Any other state shows a centered indicator instead. OnLifecycleEvent keeps one observer
 * on the current lifecycle owner and removes it when the composable leaves or the owner changes.
 */
package ads.compose

import android.graphics.Color
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calrolin.uikit.widget.indicators.BallBeatIndicator
import com.lokiai.facetoon.R
import adconfig.AdConfig
import adconfig.AdPopupRenderer
import com.google.accompanist.drawablepainter.rememberDrawablePainter

/**
 * The default view model is requested with pid as its key, so each placement gets its own
 * instance, built from the ad info that AdConfig returns for that pid.
 */
@Composable
fun AdBanner(
    modifier: Modifier = Modifier,
    pid: String,
    viewModel: BannerAdViewModel = viewModel(key = pid, factory = BannerAdViewModelFactory(AdConfig.getAdInfo(pid))),
    skipLifecycle: Boolean = false
) {
    val context = LocalContext.current
    val state by viewModel.state.collectAsState()

    // With skipLifecycle true nothing here calls loadAd, so the caller must trigger loading
    // itself.
    if (!skipLifecycle) {
        OnLifecycleEvent { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> viewModel.loadAd()
                Lifecycle.Event.ON_PAUSE -> viewModel.removeListener()
                else -> {}
            }
        }
    }

    // The outer box reserves at least 55dp, so the slot keeps its height while the indicator is
    // showing.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 55.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            when (state) {
                is BannerAdState.Loaded -> {
                    // update can run again on recomposition, so the container's tag holds the
                    // timestamp of the ad it currently shows.
                    AndroidView(
                        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                        factory = FrameLayoutFactory,
                        update = { container ->
                            val loadedState = state as BannerAdState.Loaded
                            // Skip re-rendering when the same ad is already shown
                            if (container.tag == loadedState.timestampMillis) {
                                return@AndroidView
                            }
                            container.tag = loadedState.timestampMillis
                            container.removeAllViews()
                            val view = View.inflate(context, R.layout.ads_banner_content, null)
                            AdPopupRenderer.render(context, container, view, loadedState.adWrapper, pid)
                            viewModel.adViewCache.put("adview", container)
                        }
                    )
                }
                else -> {}
            }
        }

        if (state is BannerAdState.Loaded) {
            Image(
                painter = painterResource(id = R.drawable.ads_badge_grey),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
            )
        } else {
            // A new indicator drawable is built whenever this branch recomposes, and it is drawn
            // through a painter as a 30dp image centered in the slot.
            val indicator = BallBeatIndicator().apply {
                setColor(Color.parseColor("#FFeeeeee"))
            }
            Image(
                painter = rememberDrawablePainter(indicator),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .align(Alignment.Center)
            )
        }
    }
}

/**
 * Forwards every lifecycle event to the newest onEvent lambda, so callers can pass a fresh lambda
 * on each recomposition without registering a new observer.
 */
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // Safely update the current `onEvent` lambda when a new one is provided
    val eventHandler = rememberUpdatedState(newValue = onEvent)
    // Remember the latest LifecycleOwner
    val lifecycleOwner = rememberUpdatedState(newValue = LocalLifecycleOwner.current)
    // If `lifecycleOwner` changes, dispose and reset the effect
    DisposableEffect(lifecycleOwner.value) {
        // The lifecycle is captured once, so onDispose removes the observer from the same
        // lifecycle it was added to, even after the owner has changed.
        val lifecycle = lifecycleOwner.value.lifecycle
        // Create an observer that triggers our remembered callback
        val observer = LifecycleEventObserver { owner, event ->
            eventHandler.value(owner, event)
        }

        // Add the observer to the lifecycle
        lifecycle.addObserver(observer)

        // When the effect leaves the Composition, remove the observer
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
