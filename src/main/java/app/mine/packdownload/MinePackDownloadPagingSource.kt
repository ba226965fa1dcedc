/*
 * Loads the user's sticker packs as a single Paging page for the downloaded-packs list, with
 * hidden packs included, pending ones left out and any pack whose identifier starts with "box_"
 * dropped. The read runs on the IO dispatcher. Both keys are null, so the list arrives whole and
 * no further pages are requested.
 */
package app.mine.packdownload

import androidx.paging.PagingSource
import androidx.paging.PagingState
import logging.Logger
import app.media.StringUtils
import com.bratelio.sticker.pojo.StickerPack
import helper.StickerPackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MinePackDownloadPagingSource : PagingSource<Int, StickerPack>() {

    private val logTag = "MineDownloadPackPagingSource"

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, StickerPack> {
        return try {

            val list : ArrayList<StickerPack> = withContext(Dispatchers.IO) {
                // Any failure in the repository read, the filter or the ArrayList cast becomes an
                // empty list, so the page is empty rather than an error.
                runCatching {
                    StickerPackRepository.getPacks(
                        includeHidden = true,
                        includePending = false
                    ).filter {
                        !StringUtils.startsWith(it.identifier, "box_")
                    } as ArrayList<StickerPack>
                }.getOrNull() ?: ArrayList()
            }

            Logger.log(logTag,"load: $list")

            LoadResult.Page(
                data = list,

                prevKey = null,

                nextKey = null
            )
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, StickerPack>): Int? {
        return null
    }
}
