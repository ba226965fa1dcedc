package app.tag

import androidx.lifecycle.viewModelScope
import com.bratelio.sticker.pojo.OnlineSticker
import e5.w0_2
import e5.x0_2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import multitag.MultiTagStickerViewModel

class TabsStickersPagingSource(
    private val tag: String,
    private val viewModel: MultiTagStickerViewModel,
    private val repository: TagsRepository
) : w0_2<String, OnlineSticker>() {

    private val logTag = "TabsStickersPagingSource"

    override suspend fun e(params: w0_2.a_2<String>): w0_2.b_2<String, OnlineSticker> {
        return try {
            // May be null. It is passed to the repository unchanged, with no default.
            val threadTime = params.a()
            Logger.e(logTag, "load: $threadTime")
            val stickers = repository.getTabStickers(
                tag, threadTime
            ).first()
            // Launched in viewModelScope without waiting, so the result is returned before the
            // emit runs. Runs after every fetch that succeeds, even an empty one.
            viewModel.viewModelScope.launch {
                viewModel.blockedState.emit(false)
            }

            // the id of the last loaded sticker is the key of the next page
            val time = if (stickers.isNullOrEmpty()) null else stickers.last().id
            // A null list from the repository becomes an empty list, and then the key after it is
            // null.
            w0_2.b_2.b_3(
                stickers ?: ArrayList(),
                null,
                time
            )
        } catch (e: Exception) {
            Logger.e(logTag, "load: ${e.message}")
            w0_2.b_2.a_2(e)
        }
    }

    override fun c(state: x0_2<String, OnlineSticker>): String? {
        return null
    }

    override fun b(): Boolean {
        return true
    }
}
