/*
 * Runs a pack search through SearchApi and publishes the outcome as a SearchState on the results
 * LiveData. LiveData.value may only be set on the main thread, so each callback posts through
 * viewModelScope on Dispatchers.Main. Once the ViewModel is cleared, those launches are cancelled
 * and nothing is posted.
 */
package app.search4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import callback.ListLoadCallback
import com.bratelio.sticker.pojo.OnlineStickerPack
import app.sticker.api.SearchApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchPackViewModel : ViewModel() {

    val results = MutableLiveData<SearchState>()

    fun search(keyword: String, action: String, isOfficial: Boolean, isAnimated: Boolean) {
        // The request key is this ViewModel instance's hash code, so repeated searches from the
        // same instance share one key.
        val keyValue = hashCode().toString()
        SearchApi.searchPacks(
            keyValue, action, isOfficial, isAnimated, keyword, false,
            object : ListLoadCallback<OnlineStickerPack> {
                override fun onSuccess(
                    refresh: Boolean,
                    nomore: Boolean,
                    ads: MutableList<OnlineStickerPack>?
                ) {
                    viewModelScope.launch(Dispatchers.Main) {
                        results.value = SearchState.Success(ads, refresh, nomore)
                    }
                }

                // Partial results are ignored; only the final success or failure reaches results.
                override fun onPartial(adds: MutableList<OnlineStickerPack>?) {

                }

                override fun onFailure(adds: MutableList<OnlineStickerPack>?, error: String?) {
                    viewModelScope.launch(Dispatchers.Main) {
                        results.value = SearchState.Error(error)
                    }
                }

            })
    }


    /**
     * Success keeps the refresh and has-more flags from the callback; its pack list may be null.
     */
    sealed class SearchState {
        class Success(val packs: List<OnlineStickerPack>?, val refresh: Boolean, val hasMore: Boolean) : SearchState()
        class Error(val error: String?) : SearchState()
    }
}
