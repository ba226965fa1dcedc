package unlock

import ad.manager.AdManager
import ad.manager.PlacementIds
import adconfig.AdConfig
import adconfig.AdPopupRenderer
import ads.callback.AdLoadException
import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.ad.AdInfo
import app.ad.AdWrapper
import app.ads.callback.AdLoadCallback

/**
 * Ad host of a detail page (a ViewModel that observes the page's lifecycle). unlock() earns the
 * watermark-free download with a rewarded ad: the page's refresh callback shows progress while
 * the ad loads, the badge callback ends it, the show callback puts the ad on screen; the reward
 * followed by the close unlocks. When no rewarded ad can be had the unlock is granted, so the
 * download goes on without the ad.
 */
class AdHost : ViewModel(), DefaultLifecycleObserver {

    private var hostId = 0
    private var started = false
    private var unlocked = false
    private var rewarded = false

    private var onUnlocked: Runnable? = null
    private var showCallback: ((AdWrapper) -> Unit)? = null
    private var badgeCallback: ((Int) -> Unit)? = null
    private var refreshCallback: (() -> Unit)? = null

    private val rewardListener = object : AdLoadCallback() {
        override fun onAdDismissed(adInfo: AdInfo?, adWrapper: AdWrapper?, preload: Boolean) {
            badgeCallback?.invoke(0)
            if (adWrapper != null) showCallback?.invoke(adWrapper)
        }

        override fun onAdDisplayed(adInfo: AdInfo?, preload: Boolean, error: AdLoadException?) {
            if (preload) return
            badgeCallback?.invoke(0)
            grant()
        }

        override fun onAdEvent(adWrapper: AdWrapper?, event: Int, extras: MutableMap<String, Any>?) {
            // 1: reward earned, 6: closed
            if (event == 1) {
                rewarded = true
            } else if (event == 6 && rewarded) {
                AdPopupRenderer.destroy(adWrapper)
                grant()
            }
        }
    }

    private fun rewardInfo(): AdInfo = AdConfig.getAdInfo(PlacementIds.getSdhrPlacement())

    fun init(id: Int) {
        hostId = id
    }

    fun setHostId(id: Int) = init(id)

    fun setShowCallback(callback: ((AdWrapper) -> Unit)?) {
        showCallback = callback
    }

    fun setBadgeCallback(callback: ((Int) -> Unit)?) {
        badgeCallback = callback
    }

    fun setRefreshCallback(callback: (() -> Unit)?) {
        refreshCallback = callback
    }

    fun setOnUnlocked(action: Runnable?) {
        onUnlocked = action
    }

    /** True while the host's page is on screen. */
    fun isAdShowing(): Boolean = started

    fun isUnlocked(): Boolean = unlocked

    fun unlock() {
        if (unlocked) {
            onUnlocked?.run()
            return
        }
        rewarded = false
        val adInfo = rewardInfo()
        AdManager.instance.addListener(adInfo, rewardListener)
        val cached = AdManager.instance.getCachedAd(adInfo, true)
        if (cached != null) {
            showCallback?.invoke(cached)
            return
        }
        refreshCallback?.invoke()
        AdManager.instance.loadAd(adInfo)
    }

    fun show(activity: Activity?, ad: AdWrapper?) {
        AdPopupRenderer.show(activity, ad, PlacementIds.getSdhrPlacement())
    }

    private fun grant() {
        AdManager.instance.removeListener(rewardListener)
        unlocked = true
        onUnlocked?.run()
    }

    override fun onStart(owner: LifecycleOwner) {
        started = true
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
    }

    override fun onCleared() {
        AdManager.instance.removeListener(rewardListener)
        onUnlocked = null
        showCallback = null
        badgeCallback = null
        refreshCallback = null
    }
}
