package app.saver

import core.AppContext
import logging.Logger
import app.permission.model.CloudStorageManager
import com.bratelio.sticker.pojo.OnlineSticker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import zenletor.StickerWrapper

/**
 * Saves a single online sticker to the gallery on an IO coroutine, using the sticker id as the
 * unlock id. resolveSaveFile finds or creates the cached ".webp" file, watermarks it while the
 * sticker is locked, and copies it to the gallery. save turns the result into the callback's
 * success flag and a file list, invoked on the IO thread.
 */
class OnlineStickerSaver(onlineSticker : OnlineSticker) : StickerWrapper<OnlineSticker>(onlineSticker) {
    private val tag = "Saver.OnlineSticker"

    override val unlockId: String
        get() = value.id

    /**
     * Any step that yields null makes the whole result null, which save reports as a failure.
     */
    private fun resolveSaveFile(withWater: Boolean, id: String, original: String): File? {
        var cacheFile: File? = AppContext.context.getFileStreamPath(id + ".webp")
        if (cacheFile == null || !cacheFile.exists()) {
            // When no cached file exists, CloudStorageManager.cacheSticker is asked to produce one
            // from the id and the original value.
            cacheFile = CloudStorageManager.cacheSticker(id, original)
        }
        Logger.log(tag, "cacheFile : ${cacheFile?.path}")
        //watermark
        if (withWater || cachedUnlock == true) {
            // If addWatermark returns null, the unwatermarked cache file is used instead.
            val waterMarkFile1 = if (cacheFile == null || !cacheFile.exists()) {
                cacheFile
            } else {
                CloudStorageManager.addWatermark(cacheFile, id)
            }
            Logger.log(tag, "waterMarkFile1 : ${waterMarkFile1?.path}")
            val waterMarkFile2 = waterMarkFile1 ?: cacheFile
            Logger.log(tag, "waterMarkFile2 : ${waterMarkFile2?.path}")
            cacheFile = waterMarkFile2
        }
        // A null cache file skips the gallery save and returns null.
        val saveFile: File? = cacheFile?.let{ CloudStorageManager.saveToGallery(it, id)}
        Logger.log(tag, "saveFile : ${saveFile?.path}")
        return saveFile
    }

    override fun save(callback: ((Boolean, List<File>) -> Unit)?) {
        GlobalScope.launch(Dispatchers.IO) {
            val withWater = !isUnlocked()
            val unlockId = unlockId
            val original = value.original
            val saveFile = resolveSaveFile(withWater, unlockId, original)
            if (saveFile == null) {
                Logger.log(tag, "error")
                callback?.invoke(false, emptyList())
            } else {
                Logger.log(tag, "success : ${saveFile.path}")
                callback?.invoke(true, listOf(saveFile))
            }
        }
    }
}
