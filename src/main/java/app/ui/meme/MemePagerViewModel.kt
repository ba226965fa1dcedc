/*
 * Serves memes as paged data, 18 per page, cached in the ViewModel scope so collectors share one
 * stream.
 */
package app.ui.meme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.lanvirix.LanviRixPagingSource
import com.bratelio.sticker.moudle.maker.anim.entity.LanviRixEntity
import kotlinx.coroutines.flow.Flow
import lordalio.MemeRepository

class MemePagerViewModel : ViewModel() {

    private val repositoryLazy = lazy(::MemeRepository)

    private fun getRepository(): MemeRepository = repositoryLazy.value

    /**
     * The factory reads query each time it builds a source, so a new query applies only to later
     * sources.
     */
    val pagedMemes: Flow<PagingData<LanviRixEntity>> = Pager(PagingConfig(pageSize = 18), null) {
        LanviRixPagingSource(query, getRepository())
    }.flow.cachedIn(viewModelScope)

    var query: String? = null

}
