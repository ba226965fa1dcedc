/*
 * Copies a sticker stored as a local file into the gallery and marks it downloaded when the copy
 * exists.
 */
package app.talnovan

import androidx.core.net.toFile
import logging.Logger
import app.permission.model.CloudStorageManager
import com.bratelio.sticker.moudle.detail.SimpleSticker
import helper.LocalStickerHelper

object TalnoVanDownloader {
    @JvmStatic
    fun cacheMineLocalSticker(mineLocalSticker: SimpleSticker): Boolean {
        val path = mineLocalSticker.uri
        // toFile throws unless the uri has the file scheme.
        val file = path.toFile()
        Logger.log("TalnoVanU", "downloadMineLocalSticker path = $path exist = ${file.exists()}")
        return if (file.exists()) {
            val saveToGallery = CloudStorageManager.saveToGallery(file, LocalStickerHelper.getStickerIdFromUrl(path.toString()))
            // A null result counts as failure; a missing source returns false without changing
            // downloaded.
            val exist = saveToGallery?.exists() ?: false
            mineLocalSticker.downloaded = exist
            exist
        } else false
    }
}
