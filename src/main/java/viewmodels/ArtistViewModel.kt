package viewmodels

import androidx.lifecycle.ViewModel
import app.ads.feed.AdSession
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.pojo.SearchArtistEntity
import com.calrolin.common.data.JsonModels
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import locator.ServiceLocator
import logging.Logger

/**
 * Pages of featured artists for the Home Artist tab, from /r/u/users/suggest/vusers. Each load
 * emits (loading, page); a failed load emits an empty page so the spinner stops.
 */
class ArtistViewModel : ViewModel() {

    private val _pages = MutableSharedFlow<Pair<Boolean, MutableList<SearchArtistEntity>?>>(replay = 1, extraBufferCapacity = 4)
    val pages: SharedFlow<Pair<Boolean, MutableList<SearchArtistEntity>?>> = _pages

    /** id of the last artist received; the next page starts after it. */
    private var after: String? = null

    fun load(isRefresh: Boolean) {
        if (isRefresh) after = null
        val params = LinkedHashMap<String, Any>()
        params["limit"] = PAGE_SIZE
        params["client_ver"] = ServiceLocator.get(AdSession::class.java).createTime
        after?.let { params["after"] = it }
        HttpApiHelper.getAsync("/r/u/users/suggest/vusers", params, null, false, 0, object : ResultCallback<Result> {
            override fun onFailure(result: Result) {
                Logger.debug("ArtistViewModel", result.error)
                _pages.tryEmit(Pair(false, null))
            }

            override fun onSuccess(result: Result) {
                val artists: MutableList<SearchArtistEntity> =
                    JsonModels.createModels(result.content, SearchArtistEntity::class.java)?.toMutableList() ?: mutableListOf()
                if (artists.isNotEmpty()) after = artists.last().id
                _pages.tryEmit(Pair(false, artists))
            }
        })
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
