/*
 * Loads pages of top online stickers, keyed by the id of the last sticker in the previous page. A
 * sentinel key marks a refresh, which fetches from the start like the first load but is reported
 * to analytics as its own load type. Each load logs its start, success or failure. If a first or
 * refreshed load fails, default stickers become one final page, while a failed later page returns
 * an error.
 */
package app.sticker.addmore

import app.analytics.EventTracker
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.sticker.api.ListMode
import app.sticker.api.OnlineStickerApi
import app.sticker.api.StickerRepository
import com.bratelio.sticker.pojo.OnlineSticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddMorePagingSource : PagingSource<String, OnlineSticker>() {
    private val refreshKey = "REFRESH"

    override suspend fun load(params: LoadParams<String>): LoadResult<String, OnlineSticker> {
        // The sentinel becomes a null load key, so a refresh starts from the first page.
        val isRefresh = params.key == refreshKey
        val loadKey = if (isRefresh) null else params.key
        val pageType = when {
            params.key == refreshKey -> "Pull"
            params.key == null -> "Init"
            else -> "LoadMore"
        }

        return try {
            val pageSize = 18

            EventTracker.logEventWithParams("Show_AddMore_Sticker_List_OnLoad",mapOf("type" to pageType))

            val res = withContext(Dispatchers.IO) {
                StickerRepository.fetchStickers(
                    ListMode.TOP,
                    loadKey,
                    params.key != refreshKey,
                    this@AddMorePagingSource.hashCode().toString()
                )!!
            }

            // A short page ends paging: 12 results give no next key, while 18 results continue
            // from the last sticker's id.
            val nextKey = if (res.size < pageSize) {
                null
            } else {
                res.last().id
            }

            EventTracker.logEventWithParams("Show_AddMore_Sticker_List_OnLoad_Succ",mapOf("type" to pageType))

            LoadResult.Page(
                data = res,
                prevKey = null,
                nextKey = nextKey
            )
        } catch (t: Throwable) {
            EventTracker.logEventWithParams("Show_AddMore_Sticker_List_OnLoad_Fail",mapOf("type" to pageType))

            // Both a first load and a refresh have a null load key, so either one falls back to
            // the default stickers.
            if(loadKey == null) {
                val localStickers = OnlineStickerApi.loadDefaultStickers(false, false)
                LoadResult.Page(
                    data = localStickers,
                    prevKey = null,
                    nextKey = null
                )
            } else {
                LoadResult.Error(t)
            }
        }
    }

    override fun getRefreshKey(state: PagingState<String, OnlineSticker>): String {
        return refreshKey
    }

    override val jumpingSupported: Boolean = true

}
