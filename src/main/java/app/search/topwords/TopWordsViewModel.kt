/*
 * Turns the callback-based SearchApi.loadSearchHistory into a callbackFlow and republishes each
 * non-null batch as a new LinkedList through suggestFlow, which the fragment collects. Every
 * loadSuggest call starts a separate collection in viewModelScope, so overlapping calls can each
 * emit.
 */
package app.search.topwords

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import callback.Callback
import callback.ListLoadCallback
import app.media.CollectionUtils
import app.sticker.api.SearchApi
import com.bratelio.sticker.pojo.SearchSuggest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import java.util.LinkedList

class TopWordsViewModel : ViewModel() {
    /**
     * A StateFlow skips a value equal to its current one, so a batch with the same contents does
     * not reach collectors.
     */
    val suggestFlow = MutableStateFlow(LinkedList<SearchSuggest>())
    var firstLoad = true
    var page = 1

    /**
     * onSuccess may fire repeatedly. The flow stays open until a batch holds flag 0 or an error
     * arrives; otherwise it ends only when viewModelScope is cancelled.
     */
    fun apiRecordSuggest(): Flow<List<SearchSuggest?>?> {
        return callbackFlow {
            var callback: ListLoadCallback<SearchSuggest?>? =
                object : Callback<SearchSuggest?>() {
                    override fun onSuccess(hasMore: Boolean, isCache: Boolean, list: List<SearchSuggest?>?) {
                        trySend(list)
                        // Stop listening once any suggestion carries flag 0
                        val hasCache = list?.map { it?.flag }?.contains(0)?: false
                        if (hasCache) {
                            channel.close()
                        }
                    }

                    override fun onFailure(list: List<SearchSuggest?>?, message: String?) {
                        // Closing without a cause ends collection normally rather than with an
                        // error.
                        channel.close()
                    }
                }
            // callbackFlow is cold, so firstLoad is read when collection starts, not when
            // apiRecordSuggest is called.
            SearchApi.loadSearchHistory(firstLoad, callback as ListLoadCallback<SearchSuggest?>)
            awaitClose { callback = null }
        }
    }

    fun loadSuggest() = viewModelScope.launch {
        // catch with an empty body swallows upstream errors, so a failed load emits nothing.
        apiRecordSuggest().catch { }.collect {
            it?.let { list ->
                val newList = LinkedList<SearchSuggest>()
                CollectionUtils.removeNulls(list)
                // The non-null cast relies on the removeNulls step just above.
                newList.addAll(list as List<SearchSuggest>)
                // page counts emitted batches and is not read anywhere in this code.
                page++
                suggestFlow.emit(newList)
            }
        }
    }
}
