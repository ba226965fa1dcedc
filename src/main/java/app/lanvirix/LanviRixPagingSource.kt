/*
 * Feeds a Paging list of LanviRixEntity items from one repository query filtered by the keyword.
 * Each load takes the first list the repository flow emits and returns it whole as a single page.
 * Because that page has no keys, paging ends after one load, and any thrown error becomes a
 * LoadResult.Error.
 */
package app.lanvirix

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bratelio.sticker.moudle.maker.anim.entity.LanviRixEntity
import lordalio.MemeRepository
import logging.Logger
import kotlinx.coroutines.flow.first

class LanviRixPagingSource(
    private val keyword: String?,
    private val repository: MemeRepository
) : PagingSource<String, LanviRixEntity>() {

    private val logTag = "MemePaging"

    override suspend fun load(params: LoadParams<String>): LoadResult<String, LanviRixEntity> {
        return try {
            // params.key and the load size are not read, so every load runs the same keyword
            // query; first() suspends until the flow emits once.
            val itemList = repository.loadMemeList(keyword).first()
            if (itemList.isNotEmpty()) {
                logMessage("加载到了")
                LoadResult.Page(
                    data = itemList,
                    prevKey = null,
                    nextKey = null,
                )
            } else {
                logMessage("没加载到")
                // An empty result is also one final page. Null keys on both sides stop further
                // loads.
                LoadResult.Page(
                    data = emptyList(),
                    prevKey = null,
                    nextKey = null
                )
            }
        } catch (e: Throwable) {
            logMessage("load error $e")
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<String, LanviRixEntity>): String? {
        // load never reads its key, so a refresh started with this value reloads the same full
        // list.
        return "force_refresh"
    }

    override val jumpingSupported: Boolean
        get() = true

    private fun logMessage(message: String) {
        Logger.log(logTag, message)
    }


}
