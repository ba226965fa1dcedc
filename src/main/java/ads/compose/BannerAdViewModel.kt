/*
 * Drives one banner ad through the shared AdManager and exposes the outcome as a state flow for
 * the UI. loadAd prepares the ad and registers adListener. From then on, a load triggers show, a
 * dismissal stores the wrapper and emits Loaded, and a display that was not shown schedules
 * another load. removeListener unregisters the listener; onCleared does not.
 */
package ads.compose

import ad.manager.AdManager
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ad.AdInfo
import app.ad.AdWrapper
import app.ads.callback.AdLoadCallback
import ads.callback.AdLoadException
import com.bratelio.sticker.http.AdViewCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import adconfig.AdConfig
import adconfig.AdPopupRenderer
import adview.AdViewCleaner

class BannerAdViewModel(val adInfo: AdInfo) : ViewModel() {

    private val stateFlow: MutableStateFlow<BannerAdState> =
        MutableStateFlow(BannerAdState.Empty)

    val state: MutableStateFlow<BannerAdState>
        get() = stateFlow

    val adViewCache = AdViewCache<String, ViewGroup>()

    private var loadedAd: AdWrapper? = null

    private val adListener = object : AdLoadCallback() {
        override fun onAdLoaded(adWrapper: AdWrapper) {
            AdManager.instance.show(adInfo)
        }

        override fun onAdDismissed(adInfo: AdInfo, adWrapper: AdWrapper, clicked: Boolean) {
            // loadedAd is set before the emit, so onCleared dismisses the most recently received
            // wrapper.
            viewModelScope.launch (Dispatchers.Main) {
                loadedAd = adWrapper
                state.emit(BannerAdState.Loaded(adWrapper, System.currentTimeMillis()))
            }
        }

        override fun onAdDisplayed(adInfo: AdInfo, isShown: Boolean, error: AdLoadException) {
            if (isShown) return
            // When the ad was not shown, another load is requested with delay 2000 and the
            // AdConfig extras.
            AdManager.instance.load(adInfo, delay = 2000, extra = AdConfig.loadExtras())
        }
    }

    fun loadAd() {
        AdManager.instance.prepare(adInfo)
        AdManager.instance.addListener(adInfo, adListener)
    }

    fun removeListener() {
        AdManager.instance.removeListener(adListener)
    }

    override fun onCleared() {
        AdPopupRenderer.dismiss(loadedAd)
        // Only the view cached under the key "adview" is cleaned.
        val adView = adViewCache.get("adview")
        AdViewCleaner.clean(adView)
        super.onCleared()
    }
}
