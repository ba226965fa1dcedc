package com.bratelio.sticker.moudle.main.style.bookmark.mine

import adutils.AdImageBinder
import app.ad.AdWrapper
import app.extensions.setVisible
import logging.Logger

internal fun renderAd(ad: AdWrapper?, activity: MineBookmarkDetailActivity) {
    if (ad == null) return

    // The ad view layout is picked from the hash of the ad's key
    val adHolder = AdImageBinder.create(activity.binding.adView, ad.adInfo.renderType.hashCode())
    // With no holder, return before the loading and badge views are made visible.
    if (adHolder == null) {
        return
    }

    activity.binding.adLoading.setVisible(true)

    activity.binding.adBadge.setVisible(true)

    Logger.d("MineBookmark", "onAdLoadSucc and rander ad")
    adHolder.bind(ad)
    activity.binding.adView.addView(adHolder.adView)
}
