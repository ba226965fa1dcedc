/*
 * Renders a loaded ad into the detail screen: it does nothing if the wrapper is null or no
 * renderer can be created. Otherwise it shows the loading and badge views, binds the ad, and
 * attaches its view.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import app.extensions.updateVisibility
import logging.Logger
import app.ad.AdWrapper
import adutils.AdImageBinder

fun MineCollectionDetailActivity.AdLoadedRender(
    adWrapper: AdWrapper?,
    activity: MineCollectionDetailActivity
) {
    if (adWrapper == null) return

    activity.getBinding().also { binding ->
        val adNative =
            AdImageBinder.createRender(binding.adView, adWrapper.getAdInfo().getRenderType().hashCode()) ?: return
        binding.adLoading.updateVisibility(true)
        binding.adBadge.updateVisibility(true)

        Logger.debug(activity.getTagOf(), "onAdLoadSucc and rander ad")
        // The ad is bound before its view is added, so the container receives an already filled
        // view.
        adNative.bind(adWrapper)
        binding.adView.addView(adNative.getAdView())
    }
}
