/*
 * Serves the downloaded-sticker list to Paging, one repository call per page, keyed by a string.
 * Each load takes the first value from MineRepository's flow for the key and drops stickers that
 * the optional filter rejects. The first returned sticker's id becomes the next key. Any thrown
 * error becomes LoadResult.Error, and a refresh restarts from a null key.
 */
package app.mine.sticker

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bratelio.sticker.pojo.OnlineSticker
import data.mine.MineRepository
import kotlinx.coroutines.flow.first
import logging.Logger

class MineDownloadStickerPagingSource(private val filter: ((OnlineSticker) -> Boolean)? = null) :
    PagingSource<String, OnlineSticker>() {
    override fun getRefreshKey(state: PagingState<String, OnlineSticker>): String? {
        return null
    }

    override val jumpingSupported: Boolean
        get() = true

    override suspend fun load(params: LoadParams<String>): LoadResult<String, OnlineSticker> {
        return try {
            val page = params.key
            val res = MineRepository.getDownloadStickers(page).first()
            // Taken before filtering, so a next key exists even when the filter removes every
            // sticker on the page.
            val next = res?.firstOrNull()?.id
            // Without a filter every sticker is kept.
            val sourceData = (res ?: emptyList()).filter {
                filter?.invoke(it) != false
            }
            Logger.log("TalnoVanDialog", "load: $sourceData")
            LoadResult.Page(
                sourceData,
                prevKey = null,
                nextKey = next
            )
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

}
