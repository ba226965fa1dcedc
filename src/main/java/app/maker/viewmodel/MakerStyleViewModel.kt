package app.maker.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.maker.style.StyleListPagingSource
import app.maker.style.StyleRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

class MakerStyleViewModel : ViewModel() {
    private val TAG = "MakerStyleVm"

    /**
     * The repository is built on first use, when the first paging source is created or preview
     * runs.
     */
    private val repositoryLazy = lazy {
        StyleRepository()
    }

    private val repository by repositoryLazy

    var styleId: String? = null

    // The paging source reports the style id back through the callback
    val stylesFlow = Pager(config = PagingConfig(
        pageSize = 18
    ), pagingSourceFactory = {
        StyleListPagingSource(repository, styleId) {
            styleId = it
        }
    }).flow.cachedIn(viewModelScope)

    // Loads the style list once in the background; the result and any failure are ignored
    fun preview() {
        // GlobalScope is not tied to the ViewModel, so the load keeps running after it is cleared.
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                repository.loadMakerStyleList("").toList()
            }
        }
    }
}
