package velrodex

import com.bratelio.sticker.pojo.OnlineStickerPack
import e5.ItemSource
import e5.PageState
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

class VelroDexPagingSource(
    private val velroDexRepository: VelroDexRepository,
    private val packId: String
) : ItemSource<Int, OnlineStickerPack>() {

    override fun supportsJumping(): Boolean = true

    override fun refreshKey(state: PageState<Int, OnlineStickerPack>): Int? = null

    override suspend fun load(params: Params<Int>): Outcome<Int, OnlineStickerPack> =
        withContext(Dispatchers.IO) {
            try {
                // Pages are 1-based; a null key means the first load.
                val page = params.key ?: 1
                // The repository emits a single list and closes, so the first value is the whole
                // page.
                val packs = velroDexRepository.getVelroDex(packId, page)
                    .firstOrNull() ?: emptyList()

                // There is no previous key, so paging only moves forward. An empty page ends
                // paging, and a failed request also gives an empty page.
                Outcome.Page(
                    packs,
                    null,
                    if (packs.isEmpty()) null else page + 1
                )
            } catch (e: Exception) {
                Logger.d("VelroDexPagingSourc", "load: ${e.stackTraceToString()}")
                Outcome.Failure(e)
            }
        }

    companion object
}
