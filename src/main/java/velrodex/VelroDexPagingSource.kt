/*
 * Serves related sticker packs page by page, starting at 1. Each load reads the first list the
 * repository flow emits, on the IO dispatcher. The next key is page + 1 until a page comes back
 * empty.
 */
package velrodex

import com.bratelio.sticker.pojo.OnlineStickerPack
import androidx.paging.PagingSource
import androidx.paging.PagingState
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

class VelroDexPagingSource(
    private val velroDexRepository: VelroDexRepository,
    private val packId: String
) : PagingSource<Int, OnlineStickerPack>() {

    override val jumpingSupported: Boolean = true

    /**
     * A null refresh key makes every refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, OnlineStickerPack>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OnlineStickerPack> =
        withContext(Dispatchers.IO) {
            try {
                val page = params.key ?: 1
                val packs = velroDexRepository.getVelroDex(packId, page)
                    .firstOrNull() ?: emptyList()

                LoadResult.Page(
                    packs,
                    null,
                    if (packs.isEmpty()) null else page + 1
                )
            } catch (e: Exception) {
                Logger.d("VelroDexPagingSourc", "load: ${e.stackTraceToString()}")
                LoadResult.Error(e)
            }
        }
}
