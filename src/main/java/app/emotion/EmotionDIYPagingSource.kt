/*
 * Supplies a Paging list from the repository's sticker flow for one category, using only the first
 * emission of that flow. Every load, refresh or not, ignores the key and returns the whole list as
 * one page with no previous or next key, so paging stops after it. Any exception becomes
 * LoadResult.Error.
 */
package app.emotion

import com.bratelio.sticker.pojo.OnlineSticker
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.flow.first

class EmotionDIYPagingSource(
    private val emotionRepository: EmotionRepository,
    private val category: String?,
    private val onFirstIdLoaded: ((String?) -> Unit)?
) : PagingSource<String, OnlineSticker>() {

    override val jumpingSupported: Boolean = true
    /**
     * Any non-null value would work as the refresh key, because load never reads params.key.
     */
    override fun getRefreshKey(state: PagingState<String, OnlineSticker>): String = "force_refresh"

    override suspend fun load(params: LoadParams<String>): LoadResult<String, OnlineSticker> {
        return try {
            val currentKey = params.key
            val list = emotionRepository.loadStickers(category).first()

            // 满 50 条时通过回调上报首项 id，否则上报 null
            val nextKey = if (list.isEmpty() ||list.size < 50) null else list.first().id
            if (list.isNotEmpty()) {
                onFirstIdLoaded?.invoke(nextKey)
            } else {
                onFirstIdLoaded?.invoke(null)
            }
            LoadResult.Page(
                data = list,
                prevKey = null,
                nextKey = null
            )
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }
}
