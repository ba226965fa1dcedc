/*
 * Feeds Telegram sticker packs into Paging by asking TelegramPacksRepository for one page per key,
 * starting at page 1 and stepping forward until a page comes back empty.
 */
package telegram.packs

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bratelio.sticker.pojo.OnlineStickerPack
import logging.Logger
import kotlinx.coroutines.flow.firstOrNull

class TelegramPacksPagingSource(private val repository: TelegramPacksRepository) :
    PagingSource<Int, OnlineStickerPack>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OnlineStickerPack> {
        return try {
            val offset = params.key ?: 1
            val packs = repository.getPacks(offset).firstOrNull() ?: emptyList()
            // An empty page ends paging, and because the repository reports failures as empty
            // lists, a failed request ends it too.
            val nextKey = if (packs.isEmpty()) null else offset + 1
            LoadResult.Page(packs, null, nextKey)
        } catch (e: Exception) {
            Logger.error(TAG, "load: ${e.stackTraceToString()}")
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, OnlineStickerPack>): Int? {
        // With no refresh key, a refresh starts again at page 1.
        return null;
    }

    override val jumpingSupported: Boolean
        get() = true

    companion object {
        private const val TAG = "TelegramPacksPagingSour"
    }
}
