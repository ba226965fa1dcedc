/*
 * Lets ViewModelProvider build a BannerAdViewModel for one AdInfo; create ignores modelClass and
 * always returns that type.
 */
package ads.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ad.AdInfo

class BannerAdViewModelFactory(private val adInfo: AdInfo) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BannerAdViewModel(adInfo) as T
    }
}
