/*
 * Saves a sticker stored at value.path to the gallery on an IO coroutine. When a watermark is
 * needed, addWatermark is called first, then saveToGallery receives the source file. The callback
 * reports whether the gallery file exists.
 */
package app.saver

import app.permission.model.CloudStorageManager
import com.bratelio.sticker.pojo.WASticker
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import zenletor.StickerWrapper
import java.io.File

class WAStickerSaver(waSticker: WASticker) : StickerWrapper<WASticker>(waSticker) {
    private val logTag = "Saver.VirtualSticker"
    /**
     * Example: "abc.webp" gives "abc". Every ".webp" occurrence is removed.
     */
    override val unlockId: String get() {
        return value.internalFileName.replace(".webp", "")
    }

    override fun save(callback: ((isSuccess: Boolean, files: List<File>) -> Unit)?) {
        GlobalScope.launch(Dispatchers.IO) {
            val unlockId = unlockId
            val path = value.path
            val file = File(path)
            if (!file.exists()) {
                callback?.invoke(false, emptyList())
                return@launch
            }
            val unLocked = isUnlocked()
            var myFile: File? = null
            //没有解锁，则添加水印
            if (!unLocked || cachedUnlock == true) {
                val waterMarkFile = CloudStorageManager.addWatermark(file, unlockId)
                Logger.log(logTag, "waterMarkFile1 : ${waterMarkFile?.path}")
                val waterMarkFile2 = waterMarkFile ?: file
                Logger.log(logTag, "waterMarkFile2 : ${waterMarkFile2.path}")
            }
            // The source file is checked again because the watermark step ran in between.
            if (file.exists()) {
                myFile = CloudStorageManager.saveToGallery(file, unlockId)
            }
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
