/*
 * Takes suggestion results from the API and writes them into the view model's LiveData on the main
 * thread. On success it clears the existing list and refills it. When search tags are enabled, it
 * keeps at most the first nine entries. It then sets the same list again so observers fire. A
 * failure leaves the list unchanged.
 */
package app.search.suggest

import androidx.lifecycle.viewModelScope
import callback.Callback
import app.config.RemoteConfigManager
import com.bratelio.sticker.pojo.SearchSuggest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SuggestCallback(private val viewModel: SearchSuggestViewModel): Callback<SearchSuggest>() {
    override fun onSuccess(forceInternet: Boolean, fromCache: Boolean, list: List<SearchSuggest>?) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            val suggestions: java.util.LinkedList<SearchSuggest> = viewModel.suggestions.value!!
            suggestions.clear()
            if (RemoteConfigManager.getInstance().isSearchTagEnabled()) {
                suggestions.addAll(list!!.take(9))
            } else {
                suggestions.addAll(list!!)
            }
            viewModel.suggestions.setValue(suggestions)
        }
    }

    override fun onFailure(list: List<SearchSuggest?>?, error: String?) {}
}
