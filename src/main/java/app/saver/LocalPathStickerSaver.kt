/*
 * Saves a sticker file, found through the wrapped StickerFile's path, to the gallery on a
 * background IO coroutine and reports the outcome through an optional callback. The sticker's key
 * serves as the unlock id and as the name given to the gallery save. The callback runs on the IO
 * thread, not on the caller's thread.
 */
package app.saver

import logging.Logger
import app.permission.model.CloudStorageManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import zenletor.StickerWrapper

class LocalPathStickerSaver(sticker : StickerFile) : StickerWrapper<StickerFile>(sticker) {
    private val tag = "LocalPathSticker"

    override val unlockId: String
        get() = value.key

    override fun save(callback: ((Boolean, List<File>) -> Unit)?) {
        GlobalScope.launch(Dispatchers.IO) {
            // Reads the unlock id once so that the watermark call and the gallery save get the
            // same value.
            val unlockId = unlockId
            val targetFile = File(value.path)
            if (!targetFile.exists()) {
                callback?.invoke(false, emptyList())
                return@launch
            }
            //watermark
            if (!isUnlocked()) {
                val waterMarkFile1 = CloudStorageManager.addWatermark(targetFile, unlockId)
                Logger.log(tag, "waterMarkFile1 : ${waterMarkFile1?.path}")
                val waterMarkFile2 = waterMarkFile1 ?: targetFile
                Logger.log(tag, "waterMarkFile2 : ${waterMarkFile2.path}")

            }
            var saveFile: File? = if (!targetFile.exists()) null else CloudStorageManager.saveToGallery(targetFile, unlockId)
            // Failure covers both a null result and a returned file that is missing on disk;
            // success hands back a one-element list.
            if (saveFile == null || !saveFile.exists()) {
                Logger.log(tag, "error")
                callback?.invoke(false, emptyList())
            } else {
                Logger.log(tag, "success")
                callback?.invoke(true, listOf(saveFile))
            }
        }
    }

}
