/*
 * Saves a virtual sticker to the gallery on an IO coroutine. A cached "<id>.webp" is read from app
 * storage, and GifStickerHelper builds it from the source path when it is missing. There is no
 * watermark step in this saver.
 */
package app.saver

import app.permission.model.CloudStorageManager
import com.bratelio.sticker.pojo.VirtualSticker
import helper.GifStickerHelper
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import core.AppContext
import zenletor.StickerWrapper
import java.io.File

class VirtualStickerSaver(virtualSticker: VirtualSticker) :
    StickerWrapper<VirtualSticker>(virtualSticker) {
    private val logTag = "Saver.VirtualSticker"
    override val unlockId: String get() {
        return value.id
    }

    override fun save(callback: ((isSuccess: Boolean, files: List<File>) -> Unit)?) {
        GlobalScope.launch(Dispatchers.IO) {
            val cacheFileName = unlockId + ".webp"
            val cacheFile = AppContext.context.getFileStreamPath(cacheFileName)
            // Converts on a cache miss. If no file appears after the conversion, the exists check
            // below fails and the callback reports failure.
            if (!cacheFile.exists()) {
                GifStickerHelper.saveGifAsSticker(value.path, cacheFileName)
            }
            // The second exists() call is what catches a conversion that did not create the cache
            // file.
            val myFile = if (cacheFile.exists()) {
                CloudStorageManager.saveToGallery(cacheFile, unlockId)
            } else null
            if (myFile != null && myFile.exists()) {
                Logger.log(logTag, "success")
                callback?.invoke(true, listOf(myFile))
            } else {
                Logger.log(logTag, "error")
                callback?.invoke(false, emptyList())
            }
        }
    }
}
