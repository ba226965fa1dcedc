package helper

import app.permission.model.CloudStorageManager
import app.sticker.api.OnlineStickerApi
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import com.calrolin.usercenter.UserManager
import core.AppContext

/** Local WhatsApp packs made of online stickers. */
object PackHelper {
    /**
     * Builds and stores the pack name of the stickers with these ids (at most 30, those animated
     * like the first), each downloaded into the app's files, the first also as tray icon; the user
     * is its publisher. Null when fewer than three could be had. Blocking.
     */
    @JvmStatic
    fun loadPack(name: String, ids: List<String>): StickerPack? {
        val stickers = ids.toList().mapNotNull { OnlineStickerApi.fetchStickerInfo(it, 10_000L) }
        val anim = stickers.firstOrNull()?.anim ?: return null
        val files = stickers.filter { it.anim == anim }.take(30).mapNotNull { CloudStorageManager.cacheSticker(it.id, it.original) }
        if (files.size < 3) return null
        val pack = StickerPackRepository.createPack(name, UserManager.getInstance().getUserOrFake().name, anim == 1)
        pack.stickers = files.map { Sticker(it.name, emptyList()).apply { size = it.length() } }
        pack.trayImageFile = LocalStickerHelper.saveThumbnailAsPng(files[0].name)
        return if (PackFileUris.savePack(AppContext.get(), pack)) pack else null
    }
}
