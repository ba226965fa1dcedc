package app.tag

import androidx.lifecycle.viewModelScope
import com.bratelio.sticker.pojo.OnlineSticker
import e5.w0_2
import e5.x0_2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import multitag.MultiTagStickerViewModel

class TagsTabPagingSource(
    private val tag: String,
    private val viewModel: MultiTagStickerViewModel,
    private val repository: TagsRepository,
    private val preStickers: List<OnlineSticker>
) : w0_2<Int, OnlineSticker>() {

    private val logTag = "AiTagSearchPagingSource"

    override suspend fun e(params: w0_2.a_2<Int>): w0_2.b_2<Int, OnlineSticker> {
        return try {
            // A missing key starts at page 1.
            val page = params.a() ?: 1
            val stickers = repository.getTagsTabStickers(
                page, tag
            ).first()
            // Launched without waiting, so the result can be returned before the emit runs.
            viewModel.viewModelScope.launch {
                viewModel.blockedState.emit(false)
            }

            // Advances only while a page returns stickers. A null or empty page ends at null.
            val nextPage = if (stickers.isNullOrEmpty()) null else page + 1
            // the first page starts with the preloaded stickers
            w0_2.b_2.b_3(
                if (page == 1) preStickers + stickers.orEmpty() else stickers ?: ArrayList(),
                null,
                nextPage
            )
        } catch (e: Exception) {
            Logger.e(logTag, "load: ${e.message}")
            w0_2.b_2.a_2(e)
        }
    }

    override fun c(state: x0_2<Int, OnlineSticker>): Int? {
        return null
    }

    override fun b(): Boolean {
        return true
    }
}
