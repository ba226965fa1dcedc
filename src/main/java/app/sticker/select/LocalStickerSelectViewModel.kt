/*
 * Holds observable state for picking local and online stickers; loadLocalStickers queries the
 * local repository and publishes the result through localStickersState for collectors.
 */
package app.sticker.select

import androidx.lifecycle.ViewModel
import com.bratelio.sticker.pack.update.model.LocalStickerEntity
import com.bratelio.sticker.pojo.OnlineSticker
import kotlinx.coroutines.flow.MutableStateFlow
import sticker.data.LocalStickerRepository
import sticker.data.RecStickerRepository

class LocalStickerSelectViewModel(
    private val localStickerRepository: LocalStickerRepository = LocalStickerRepository(),
    private val recStickerRepository: RecStickerRepository = RecStickerRepository(),
) : ViewModel() {

    private val logTag = "LocalStickerSelectViewM"

    /**
     * Each list state starts empty, so collectors get an empty value before any load.
     */
    val localStickersState = MutableStateFlow<List<LocalStickerEntity>>(ArrayList())
    val onlineStickersState = MutableStateFlow<List<OnlineSticker>>(ArrayList())
    val stickerTagsState = MutableStateFlow<List<String>>(ArrayList())
    val loadingState = MutableStateFlow(false)

    private var selectedStickers: ArrayList<OnlineSticker> = ArrayList()
    private var pendingStickers: ArrayList<OnlineSticker> = ArrayList()


    /**
     * Suspends until the repository returns, then emits the full list in place of the previous
     * value; a null onlyPnp is passed on as an empty list.
     */
    suspend fun loadLocalStickers(
        animated: Boolean,
        checkHidden: Boolean,
        onlyPnp: List<String>?
    ) {
        localStickersState.emit(
            localStickerRepository.getLocalStickerEntities(
                animated,
                checkHidden,
                onlyPnp ?: emptyList()
            )
        )
    }
}
