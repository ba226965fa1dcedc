/*
 * Shows an ad in the activity's ad container. It returns without touching any views when the ad is
 * null or no binder is created for its render type. Otherwise it makes the loading and badge views
 * visible, binds the ad, and adds its view to the container.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity
import adutils.AdImageBinder
import app.ad.AdWrapper
import app.extensions.setVisible
import logging.Logger

internal fun renderAd(ad: AdWrapper?, activity: MineCollectionDetailActivity) {
    if (ad == null) return

    // The ad view layout is picked from the hash of the ad's key
    val adHolder = AdImageBinder.create(activity.getBinding().adView, ad.adInfo.renderType.hashCode())
    if (adHolder == null) {
        return
    }

    activity.getBinding().adLoading.setVisible(true)

    activity.getBinding().adBadge.setVisible(true)

    Logger.d("MineBookmark", "onAdLoadSucc and rander ad")
    adHolder.bind(ad)
    activity.getBinding().adView.addView(adHolder.adView)
}
