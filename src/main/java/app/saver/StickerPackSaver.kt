/*
 * Saves every sticker of a pack into a per-pack folder under the public Pictures directory. save
 * first checks that each sticker image is present in the app's private file storage. When any
 * image is missing, nothing is saved and the callback is never called. Otherwise saveFiles runs on
 * an IO coroutine, picks a folder through findAvailableFile, watermarks each cached image when
 * required, and passes it to CloudStorageManager.saveToGallery. The chosen folder holds a hidden
 * ".<identifier>" entry, so a later save of the same pack reuses the folder while another pack
 * with the same name gets a numbered one.
 */
package app.saver

import android.os.Environment
import android.text.TextUtils
import app.permission.model.CloudStorageManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import core.AppContext
import zenletor.StickerWrapper
import java.io.File

class StickerPackSaver(item: StickerPack) : StickerWrapper<StickerPack>(item) {
    override fun save(callback: ((isSuccess: Boolean, files: List<File>) -> Unit)?) {
        // all() returns true for an empty list, so a pack with no stickers goes on to saveFiles
        // and ends with the failure callback.
        val isReady = value.stickers.all {
            AppContext.context.getFileStreamPath(it.imageFileName).exists()
        }
        if (isReady) {
            saveFiles(needsWatermark = !isUnlocked(), callback = callback)
        }
    }

    override val unlockId: String get() {
        return value.identifier
    }

    private fun stripWebpExtension(sticker: Sticker): String {
        // Removes every ".webp" occurrence, not only a trailing one; "a.webp" gives "a".
        return sticker.imageFileName.replace(".webp", "")
    }

    private fun saveFiles(
        needsWatermark: Boolean,
        callback: ((isSuccess: Boolean, files: List<File>) -> Unit)?
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val saveFiles = mutableListOf<File>()
            // The folder name is the app name with all whitespace removed, so "My App" gives
            // "MyApp".
            val saveDirectory = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppContext.context.getString(R.string.app_name).replace("\\s".toRegex(), "")
            )
            // A failure to create the folder is swallowed here.
            try {
                if (!saveDirectory.exists()) {
                    saveDirectory.mkdirs()
                }
            } catch (exception: Exception) {
            }
            // isSave is true only on this outer call, which allows one level of " (1)" suffixing.
            // The result can be null, and it is passed on to saveToGallery as it is.
            val realSaveDirectory = findAvailableFile(
                saveDirectory,
                value.name,
                value.identifier,
                true
            )
            value.stickers.forEach sticker@{ sticker ->
                val name: String = stripWebpExtension(sticker)
                //原始缓存
                var cacheFile: File? = AppContext.context.getFileStreamPath("$name.webp")
                Logger.log("ONLINE_PACK_SAVE", "cacheFile : ${cacheFile?.path}")
                //拥有水印的缓存
                if (needsWatermark || cachedUnlock == true) {
                    // Only an existing cache file is watermarked; a missing one is kept as it is
                    // and goes to the save step.
                    val waterMarkFile =
                        if (cacheFile != null && cacheFile.exists()) CloudStorageManager.addWatermark(cacheFile, name)
                        else cacheFile
                    Logger.log("ONLINE_PACK_SAVE", "waterMarkFile1 : ${waterMarkFile?.path}")
                    // If addWatermark returns null, the unwatermarked cache file is saved instead.
                    cacheFile = waterMarkFile ?: cacheFile
                    Logger.log("ONLINE_PACK_SAVE", "waterMarkFile2 : ${cacheFile?.path}")
                }
                //保存最终的文件
                val saveFile =
                    cacheFile?.run { CloudStorageManager.saveToGallery(this, name, realSaveDirectory) }
                Logger.log("ONLINE_PACK_SAVE", "saveFile : ${saveFile?.path}")
                // A sticker whose save returned null is skipped, so a pack that was only partly
                // saved still reports success.
                if (saveFile != null) {
                    saveFiles.add(saveFile)
                }
            }
            if (saveFiles.isNotEmpty()) {
                callback?.invoke(true, saveFiles)
            } else {
                callback?.invoke(false, emptyList())
            }
        }
    }

    companion object {
        // Picks a pack folder that holds no marker of another pack, adding a numbered suffix when taken
        private fun findAvailableFile(
            saveDirectory: File,
            childName: String,
            packExtension: String, isSave: Boolean
        ): File? {
            // Any Throwable, including one thrown deeper in the recursion, is logged and turns
            // into a null result.
            try {
                var targetFile: File?
                val directory = File(saveDirectory, childName)
                val packFile = File(directory, ".$packExtension")
                // An existing folder can be reused only if it holds no hidden marker other than
                // this pack's own.
                if (directory.exists()) {
                    // 查找其他包留下的隐藏标记文件夹
                    val strings = directory.list { dir, name ->
                        if (dir.isDirectory) {
                            // Matches dot-prefixed names except this pack's marker, which are the
                            // traces another pack leaves behind.
                            name.startsWith(".") && !TextUtils.equals(name, ".$packExtension")
                        } else {
                            false
                        }
                    }
                    val isContainStickerFile = strings.isNotEmpty()

                    // Example: if "Cats" holds ".other", the first call tries "Cats (1)" with
                    // isSave false. If that folder is taken too, the regex reads 1 and tries "Cats
                    // (2)". If that recursion returns null, " (1)" is appended to the current name
                    // instead, giving "Cats (1) (1)".
                    targetFile = if (isContainStickerFile) {
                        if (isSave)
                            findAvailableFile(
                                saveDirectory,
                                "$childName (1)",
                                packExtension,
                                false
                            )
                        else {
                            // 尝试解析文件夹名中的数字部分
                            val regex = "\\(([0-9]+)\\)$".toRegex()
                            val match = regex.find(childName)
                            if (match != null) {
                                // 提取数字并递增
                                val increment = match.groupValues[1].toInt() + 1
                                val newChildName = childName.replace(regex, "($increment)")
                                // 递归调用以检查新名字
                                findAvailableFile(
                                    saveDirectory,
                                    newChildName,
                                    packExtension,
                                    false
                                ) ?: findAvailableFile(
                                    saveDirectory,
                                    "$childName (1)",
                                    packExtension,
                                    false
                                )
                            } else {
                                // 如果没有找到匹配项，尝试添加 "(1)"
                                findAvailableFile(
                                    saveDirectory,
                                    "$childName (1)",
                                    packExtension,
                                    false
                                )
                            }
                        }
                    } else {
                        // The marker is created as a directory, so that later calls recognise this
                        // folder as belonging to the pack.
                        try {
                            packFile.mkdirs()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        directory
                    }
                } else {
                    // A new folder is tagged with the marker right away, so a different pack with
                    // the same name will not reuse it.
                    directory.mkdirs()
                    packFile.mkdirs()
                    targetFile = directory
                }
                return targetFile
            } catch (exception: Throwable) {
                Logger.log("ONLINE_PACK_SAVE", exception.message)
            }
            return null
        }
    }
}
