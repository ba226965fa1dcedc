/*
 * Collects the stickers and animated flag for a new pack, then builds and saves a StickerPack on
 * the IO dispatcher. Callers set both fields before collecting generatePack, which emits exactly
 * one value: null when the input is incomplete.
 */
package lannolin

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import core.AppContext
import app.permission.model.AppSession
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import helper.LocalStickerHelper
import helper.StickerPackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MakePackViewModel : ViewModel() {
    var stickers: MutableList<Sticker> = mutableListOf()
    var animated: Boolean? = null

    fun generatePack(packName: String): Flow<StickerPack?> = flow {

        // An unset animated flag means the pack type is unknown, so the flow emits null and stops;
        // this check also keeps animated!! below from throwing.
        if (animated == null) {
            emit(null)
            return@flow
        }

        // Fewer than three stickers: no pack is built
        if (stickers.size < 3) {
            emit(null)
            return@flow
        }

        val publisherName =
            UserManager.getInstance().userOrFake.name ?: UserManager.randomPublisherName()
        val pack = StickerPackRepository.createStickerPack(packName, publisherName, animated!!)
        pack.stickers = stickers
        // The size check above guarantees that first() has an element. The first sticker's image
        // becomes the tray icon.
        pack.trayImageFile = LocalStickerHelper.saveThumbnailAsPng(stickers.first().imageFileName)
        PackFileUris.save(AppContext.get(), pack)

        emit(pack)
    }.flowOn(Dispatchers.IO)

    fun openPack(fragmentActivity: FragmentActivity, stickerPack: StickerPack, portal: String) {
        AppSession.getInstance().store.openPack(fragmentActivity, stickerPack, false, false, portal)
    }
}
