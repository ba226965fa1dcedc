/*
 * Exports a whole online sticker pack to a per-pack folder under the public Pictures directory,
 * but only when every sticker already has a cached ".webp" file in app storage. save checks the
 * cache on the caller's thread, then saveFiles copies each sticker on an IO coroutine,
 * watermarking it first while the pack is locked. DirNamer picks the destination folder: it marks
 * a folder with a hidden ".identifier" subfolder and adds " (n)" suffixes when a folder of that
 * name already belongs to another pack. The callback receives whichever files were saved, on the
 * IO thread.
 */
package app.saver

import android.os.Environment
import android.text.TextUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineStickerPack
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import core.AppContext
import logging.Logger
import app.permission.model.CloudStorageManager
import zenletor.StickerWrapper

class OnlinePackSaver(onlineStickerPack: OnlineStickerPack) : StickerWrapper<OnlineStickerPack>(onlineStickerPack) {
    private val tag = "Saver.OnlineSticker"

    override val unlockId: String
        get() = value.identifier


    override fun save(callback: ((Boolean, List<File>) -> Unit)?) {
        val stickers = value.stickers
        // all returns true for an empty sticker list, so an empty pack reaches saveFiles and ends
        // with a failure because no files are produced.
        val allCached = stickers.all {
            val cacheFile = AppContext.context.getFileStreamPath(it.id + ".webp")
            cacheFile.exists()
        }
        // only saves when every sticker of the pack is already cached
        if (allCached) {
            // When any sticker is uncached, the callback reports failure.
            saveFiles(!isUnlocked(), callback)
        } else {
            callback?.invoke(false, emptyList())
        }
    }

    /**
     * withWater is true when the pack is not unlocked; each sticker's id is used both for the
     * watermark and as the saved name.
     */
    private fun saveFiles(withWater: Boolean, callback: ((Boolean, List<File>) -> Unit)?) {
        GlobalScope.launch(Dispatchers.IO) {
            val resultFiles = ArrayList<File>()
            val albumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // The folder name is the app name with all whitespace removed, e.g. "Sticker Maker"
            // becomes "StickerMaker".
            val savePath = AppContext.context.getString(R.string.app_name).replace(Regex("\\s"), "")
            val albumRootDir = File(albumDir, savePath)
            try {
                if (!albumRootDir.exists()) {
                    albumRootDir.mkdirs()
                }
            } catch (e: java.lang.Exception) {
                //ignore
            }
            val packName = value.name
            val identifier = value.identifier
            // The first call passes nameChecked = true, so a name clash first tries "packName
            // (1)"; saveDir is null if naming threw.
            val saveDir = DirNamer.findFreeDir(albumRootDir, packName, identifier, true)

            val stickers = value.stickers
            for (sticker in stickers) {
                val id = sticker.id
                var cacheFile: File? = AppContext.context.getFileStreamPath(id + ".webp")
                Logger.log(tag, "cacheFile : ${cacheFile?.path}")
                //watermark
                if (withWater || cachedUnlock == true) {
                    // A missing cache file is passed through unchanged; if addWatermark returns
                    // null, the unwatermarked cache file is used instead.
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
                var saveFile: File? = if (cacheFile == null) null else CloudStorageManager.saveToGallery(cacheFile, id, saveDir)

                Logger.log(tag, "saveFile : ${saveFile?.path}")
                // Only non-null results are collected, so the pack counts as a success if at least
                // one sticker was saved.
                saveFile?.let(resultFiles::add)
            }
            if (!resultFiles.isEmpty()) {
                callback?.invoke(true, resultFiles)
            } else {
                callback?.invoke(false, emptyList())
            }
        }
    }

    companion object DirNamer {
        /**
         * Returns parent/packName when that folder is new or holds no hidden entry other than
         * ".identifier", creating ".identifier" inside it; any thrown error is logged and yields
         * null.
         */
        private fun findFreeDir(parentDir: File, packName: String, identifier: String, nameChecked: Boolean): File? {
            try {
                val targetDir = File(parentDir, packName)
                val identifierDir = File(targetDir, ".$identifier")
                if (!targetDir.exists()) {
                    targetDir.mkdirs()
                    identifierDir.mkdirs()
                }else {
                    // Accepts hidden names that differ from this pack's marker, meaning another
                    // pack already claimed this folder.
                    val list = targetDir.list { dir, name ->
                        if (dir.isDirectory) {
                            return@list name.startsWith(".") && !TextUtils.equals(name, ".$identifier")
                        }
                        false
                    }
                    if (list.isNotEmpty()) {
                        if (nameChecked) {
                            return findFreeDir(parentDir, "$packName (1)", identifier, false)
                        } else {
                            // On retries, a trailing "(n)" is incremented, e.g. "Cats (1)" becomes
                            // "Cats (2)", and the search recurses until a free folder is found.
                            val packNameRegex = "\\(([0-9]+)\\)$".toRegex()
                            val matchEntire = packNameRegex.find(packName)
                            if (matchEntire != null) {
                                val sequence = matchEntire.groupValues[1].toInt()
                                val nextSeq = sequence + 1
                                val newPackName = packNameRegex.replace(packName, "($nextSeq)")
                                val findFreeDir = findFreeDir(parentDir, newPackName, identifier, false)
                                if (findFreeDir != null) {
                                    return findFreeDir
                                }
                            }

                            // Reached when the name has no trailing number or the numbered retry
                            // returned null; it appends " (1)", e.g. "Cats" becomes "Cats (1)".
                            return findFreeDir(parentDir, "$packName (1)", identifier, false)
                        }

                    } else {
                        try {
                            identifierDir.mkdirs();
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return targetDir
            } catch (e: Throwable) {
                Logger.log("ONLINE_PACK_SAVE", e.message)
            }
            return null
        }
    }
}
