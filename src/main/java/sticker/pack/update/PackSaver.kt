/*
 * Copies a sticker pack's cached images into a folder under the public Pictures directory,
 * watermarking each where possible, and reports the saved files through a callback. saveFiles runs
 * in a background coroutine. It creates an app-named base folder and asks createUniqueDir for a
 * pack folder. It then finds each sticker's cached .webp, tries to make a watermarked copy and
 * saves the result into that folder. createUniqueDir marks each pack folder with a hidden child
 * named after the pack identifier, so a later save of the same pack reuses the folder while a
 * different pack with the same name gets a numbered one.
 */
package sticker.pack.update

import android.os.Environment
import android.text.TextUtils
import core.AppContext
import logging.Logger
import app.permission.model.CloudStorageManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File

class PackSaver(private val stickerPack: StickerPack) {

    companion object {
        /**
         * A child counts as a foreign marker when it is hidden and is not the marker of the pack
         * being saved: for dir abc, .abc is ignored and .xyz matches.
         */
        private fun isChildDirectoryMatch(dir: String, parent: File, child: String): Boolean {
            return parent.isDirectory && child.startsWith(".") && !TextUtils.equals(child, ".$dir")
        }
    }

    /**
     * Returns the folder to use, or null if anything throws, including the !! when list returns
     * null.
     */
    private fun createUniqueDir(root: File, name: String, dir: String, addIndex: Boolean): File? {
        try {
            val fileRoot = File(root, name)
            val dirFile = File(fileRoot, ".$dir")
            if (fileRoot.exists()) {
                val child = fileRoot.list { parent, child ->
                    isChildDirectoryMatch(dir, parent, child)
                }!!
                // Another pack's marker is present, so a new name is tried: Cats becomes Cats (1),
                // and if that is taken too the regex turns Cats (1) into Cats (2), and so on.
                if (child.isNotEmpty()) {
                    // addIndex is true only on the first call, so the pack's own name is never
                    // parsed for an index.
                    if (addIndex) {
                        return createUniqueDir(root, "$name (1)", dir, false)
                    }
                    val r = Regex("\\(([0-9]+)\\)$")
                    r.find(name, 0)?.let {
                        val index = it.groupValues[1].toInt()
                            .plus(1)
                            .toString()
                        createUniqueDir(root, name.replace(r, "($index)"), dir, false)
                            ?.let { file ->
                                return file
                            }
                    }
                    return createUniqueDir(root, "$name (1)", dir, false)
                }
                // No foreign marker was found, so the folder is reused and this pack's marker is
                // created if it is absent.
                try {
                    dirFile.mkdirs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                fileRoot.mkdirs()
                dirFile.mkdirs()
            }
            return fileRoot
        } catch (e: Throwable) {
            Logger.log("PackSaver", e.message)
        }
        return null
    }

    private fun stripWebpExtension(sticker: Sticker): String {
        // Removes every .webp occurrence, so cat.webp gives cat, which also serves as the saved
        // file's base name.
        return sticker.imageFileName.replace(".webp", "")
    }

    fun saveFiles(callback: ((Boolean, List<File>) -> Unit)?) {

        val scope = MainScope()
        // Dispatchers.Default replaces the main dispatcher, so the work and the callback both run
        // off the main thread, and saveFiles returns before any file is written.
        scope.launch(Dispatchers.Default) {
            val rtnList = ArrayList<File>()

            val publicPath: File = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val appName = AppContext.getContext().getString(R.string.app_name)
            val path =
                File(publicPath, appName.replace("\\s".toRegex(), ""))
            try {
                if (!path.exists()) {
                    path.mkdirs()
                }
            } catch (e: Exception) {
                // ignore
            }

            // packDir can be null when creating the folder fails; it is still passed to
            // saveToGallery.
            val packDir = createUniqueDir(
                path,
                stickerPack.name,
                stickerPack.identifier,
                true
            )

            stickerPack.stickers.forEach { p ->
                val stickerPackName = stripWebpExtension(p)
                val cacheFile: File? = AppContext.getContext()
                    .getFileStreamPath("$stickerPackName.webp")
                Logger.log("PackSaver", "cacheFile : ${cacheFile?.path}")

                var waterMarkFile =
                    if (cacheFile != null && cacheFile.exists()) {
                        CloudStorageManager.addWatermark(cacheFile, stickerPackName)
                    } else {
                        // A cache file that does not exist is passed on without a watermark.
                        cacheFile
                    }

                Logger.log("PackSaver", "waterMarkFile1 : ${waterMarkFile?.path}")
                // A null result from addWatermark falls back to the original cache file, so the
                // sticker is still saved without a watermark.
                waterMarkFile = waterMarkFile ?: cacheFile

                Logger.log("PackSaver", "waterMarkFile2 : ${waterMarkFile?.path}")
                val saveFile =
                    waterMarkFile?.let {
                        CloudStorageManager.saveToGallery(
                            it,
                            stickerPackName,
                            packDir
                        )
                    }

                Logger.log("PackSaver", "saveFile : ${saveFile?.path}")
                saveFile?.let {
                    rtnList.add(it)
                }
            }

            // The callback reports true if at least one sticker was saved, and the list holds only
            // the files that were saved.
            if (rtnList.isNotEmpty()) {
                callback?.invoke(true, rtnList)
            } else {
                callback?.invoke(false, emptyList())
            }

        }
    }
}
