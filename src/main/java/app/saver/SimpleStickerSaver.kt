/*
 * Saves one sticker from a local file path to the gallery on an IO coroutine and reports the
 * outcome through an optional callback. The unlock id is parsed from the sticker's URI by
 * LocalStickerHelper. When isUnlocked() is false, CloudStorageManager.addWatermark is called and
 * its result is logged. The source file is then passed to CloudStorageManager.saveToGallery.
 */
package app.saver

import app.permission.model.CloudStorageManager
import com.bratelio.sticker.moudle.detail.SimpleSticker
import helper.LocalStickerHelper
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import zenletor.StickerWrapper
import java.io.File

class SimpleStickerSaver(waSticker: SimpleSticker) : StickerWrapper<SimpleSticker>(waSticker) {
    private val logTag = "MineLocalStickerSaver"
    /**
     * Recomputed from the current URI string on every read; there is no caching.
     */
    override val unlockId: String get() {
        val url = value.uri.toString()
        return LocalStickerHelper.getStickerIdFromUrl(url)
    }

    override fun save(callback: ((isSuccess: Boolean, files: List<File>) -> Unit)?) {
        GlobalScope.launch(Dispatchers.IO) {
            // Read once so that the watermark call and the gallery save get the same id.
            val unlockId = unlockId
            val path = value.uri.toString()
            val file = File(path)
            // A missing source ends the coroutine early with a failure callback. Like every
            // callback here, it runs on the IO dispatcher, not the main thread.
            if (!file.exists()) {
                callback?.invoke(false, emptyList())
                return@launch
            }
            val unLocked = isUnlocked()
            var myFile: File? = null
            //没有解锁，则添加水印
            if (!unLocked) {
                val waterMarkFile = CloudStorageManager.addWatermark(file, unlockId)
                Logger.log(logTag, "waterMarkFile1 : ${waterMarkFile?.path}")
                val waterMarkFile2 = waterMarkFile ?: file
                Logger.log(logTag, "waterMarkFile2 : ${waterMarkFile2.path}")
            }
            if (file.exists()) {
                myFile = CloudStorageManager.saveToGallery(file, unlockId)
            }
            // Success needs a non-null result that also exists on disk.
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
