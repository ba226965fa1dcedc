/*
 * Embeds the shared footer view in Compose and wires its callback to analytics and a group link.
 * The update block turns load-more on, hides the loading and refresh state, and installs a new
 * callback each time it runs. Every event it logs carries the portal argument.
 */
package app.media

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.analytics.EventTracker
import app.binding.CommonFooterBinding
import app.diversion.DerivativeManager
import com.bratelio.sticker.feed.CommonFooterView

@Composable
fun footerCompose(portal: String, modifier: Modifier = Modifier) {
    AndroidViewBinding(CommonFooterBinding::inflate, modifier = modifier.fillMaxWidth().wrapContentHeight()) {
        val footerView = root
        footerView.setLoadMoreEnabled(true)
        footerView.hideLoadingAndRefresh()
        footerView.setCallback(object : CommonFooterView.FooterCallback {
            // Plain load-more clicks are ignored here; only the GP button acts.
            override fun onLoadMoreClick() {}
            override fun onStateUpdated() {
                EventTracker.logEventWithParams("Footer_GP_Show", mapOf("portal" to portal))
            }

            override fun onGpLoadMoreClick() {
                EventTracker.logEventWithParams("Footer_GP_Click", mapOf("portal" to portal))
                DerivativeManager.openGroupLink(footerView.context, DerivativeManager.groupLink(), true)
            }
        })
    }
}
