/*
 * Feeds a Paging library list of gallery images by asking MediaStoreQuery for one page per load,
 * keyed by item offset and run on the IO dispatcher. Any failure is logged and turned into a
 * LoadResult.Error.
 */
package sticker.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import selection.MediaStickerEntity as LocalStickerItem

class GalleryStickerPageSource(
    val repository: MediaStoreQuery,
    private val pageSize: Int
) : PagingSource<Int, LocalStickerItem>() {

    companion object {}

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, LocalStickerItem> {
        // Pages are keyed by item offset, and the first load has no key, so it starts at 0.
        val offset = params.key ?: 0
        return try {
            val result = withContext(Dispatchers.IO) {
                runCatching { repository.queryImages(pageSize, offset) }.getOrNull()
            }
            // A failed query comes back as null and is reported as a load error
            val (data, hasMore) = result!!
            // For example, pageSize 30 at offset 60 gives a next key of 90, and a null key ends
            // paging.
            val nextKey = if (hasMore) offset + pageSize else null
            LoadResult.Page(
                data = data,
                prevKey = null,
                nextKey = nextKey
            )
        } catch (e: Throwable) {
            Logger.e("MediaFilePageSource", "load error", e)
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, LocalStickerItem>): Int? {
        return null
    }
}
