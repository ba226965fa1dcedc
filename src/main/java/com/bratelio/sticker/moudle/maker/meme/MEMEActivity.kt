/*
 * Hosts the meme maker screen: it inflates the layout, places a MemeFragment in the content area
 * with the launching intent's extras as its arguments, logs an open event with the portal, and
 * shows a banner ad. The banner state is collected once from onCreate, while onResume asks the ad
 * view model to load and onPause removes its listener. start is the entry point and fills the
 * portal and process extras that the fragment and the event read.
 */
package com.bratelio.sticker.moudle.maker.meme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import beldetro.BaseActivity
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import app.media.ActivityUiHelper
import app.media.ScreenUtils
import app.systembar.PackLoader
import kotlinx.coroutines.launch
import app.meme.MemeFragment
import app.binding.ActivityLanviRixBinding
import app.maker.style.StyleRepository
import ads.compose.BannerAdState
import ads.compose.BannerAdViewModel
import adconfig.AdConfig
import adconfig.AdPopupRenderer
import androidx.transition.TransitionManager
import app.analytics.EventTracker

class MEMEActivity : BaseActivity() {
    private val binding by lazy { ActivityLanviRixBinding.inflate(layoutInflater) }

    private val adLoader = BannerAdViewModel(AdConfig.getAdInfo("meb1"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Failures while tinting the system bars are ignored so the screen still opens.
        try {
            PackLoader(this).applyColor(R.color.colorAccentDark)
            ActivityUiHelper.setLightStatusBar(this, true)
        } catch (e: Exception) {
        }
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.replace(R.id.content, MemeFragment().apply {
            arguments = intent.extras
        })
        // commitNow attaches the fragment synchronously, before the preload and event logging
        // below run.
        transaction.commitNow()

        StyleRepository.preloadStyleList()
        EventTracker.logEventWithParams(
            "MEME_Maker_Open", mapOf("portal" to (intent.getStringExtra("portal") ?: ""))
        )
        loadAd()
    }

    override fun onPause() {
        super.onPause()

        adLoader.removeListener()
    }

    override fun onResume() {
        super.onResume()
        adLoader.loadAd()
    }

    /**
     * Returns false until both the content and the ad area have a measured height, and also when
     * the vertical space left after them is at most the navigation bar height plus 80dp in pixels.
     * For example, a 2000px screen with 1500px of content and a 300px ad area leaves 200px, which
     * fails against a 100px bar plus, say, 220px.
     */
    fun hasRoomForAd(): Boolean {
        return !(binding.content.height == 0 || binding.adArea.height == 0 ||
                DensityUtils.screenHeight(this) - binding.content.height - binding.adArea.height <= ScreenUtils.getNavigationBarHeight(
            this
        ) + DensityUtils.dp(80f))
    }

    private fun loadAd() {
        // The collector runs in lifecycleScope, so it lasts until the activity is destroyed and
        // acts only on Loaded states.
        lifecycleScope.launch {
            adLoader.state.collect { state ->
                if (state is BannerAdState.Loaded) {
                    val adView = binding.adContainer
                    TransitionManager.beginDelayedTransition(binding.root)
                    binding.adPlaceholder.visibility = View.GONE
                    binding.adLoading.visibility = View.GONE
                    binding.adBadge.visibility = View.VISIBLE
                    binding.adContainer.visibility = View.VISIBLE

                    // The same ad is already shown in the container
                    if (adView.tag == state.adWrapper.adId) {
                        return@collect
                    }
                    // Tagging the container with the ad id makes a repeated emission of the same
                    // ad skip the re-render above.
                    adView.tag = state.adWrapper.adId
                    adView.removeAllViews()

                    AdPopupRenderer.renderBanner(
                        this@MEMEActivity,
                        adView,
                        View.inflate(this@MEMEActivity, R.layout.ads_banner_content, null),
                        state.adWrapper,
                        "meb1"
                    )

                    val cache = adLoader.adViewCache.getView("adview", adView) as ViewGroup?
                }
            }
        }
    }


    companion object {
        fun start(context: Context, portal: String, process: ToolsMakerProcess) {
            val intent = Intent(context, MEMEActivity::class.java)
            val bundle = Bundle()
            intent.putExtra("portal", portal)
            intent.putExtra("process", process)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
