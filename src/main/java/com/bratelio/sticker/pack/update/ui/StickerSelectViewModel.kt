/*
 * Turns the items a user has picked into sticker files and merges them into a sticker pack.
 * getSelectedStickers resolves selectedItems on the IO dispatcher into Sticker objects named after
 * files in the app's files directory, copying and converting gallery and WhatsApp-sourced media on
 * the way. updatePack then adds only image files the pack lacks, sorts the list, sets a tray
 * image, pads the pack with default stickers and writes the pack files before handing it to
 * updateOrPublishPack. stickerPack must be set before updatePack is called, or nothing happens.
 */
package com.bratelio.sticker.pack.update.ui

import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.media.BitmapUtils
import app.media.SafHelper
import app.media.StringUtils
import app.media.WebpStickerUtils
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pack.update.model.LocalDownLoadingStickerEntity
import com.bratelio.sticker.pack.update.model.LocalStickerEntity
import com.bratelio.sticker.pack.update.ui.StickerSelectSheet.StickerSelectSheetFactory.Mode as SheetMode
import com.bratelio.sticker.pack.updateOrPublishPack
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import core.AppContext
import files.FileBytesReader
import helper.LocalStickerHelper
import helper.StickerPackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import logging.Logger
import selection.MediaStickerEntity
import selection.SelectedItem
import selection.SelectedItemType
import app.mine2.WAStickerEntity
import java.io.File
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest

class StickerSelectViewModel : ViewModel() {

    /**
     * Passed on to updateOrPublishPack, as an empty string when null.
     */
    var source: String? = null
    var stickerPack: StickerPack? = null
    var mode: SheetMode = SheetMode.UPDATE

    val loadingState = MutableStateFlow(false)
    /**
     * Set to true when getSelectedStickers starts and back to false before it returns its list.
     */
    val processing = MutableStateFlow(false)

    /** 当前已选中的表情列表 */
    val selectedItems = MutableStateFlow<List<SelectedItem>>(emptyList())

    // ---- 更新 Pack 逻辑 ----
    suspend fun updatePack(actvity: FragmentActivity) {
        val pack = stickerPack ?: return
        runUpdatePack(actvity, pack)
    }

    /**
     * Runs on the IO dispatcher and returns with the pack unchanged when no selection resolves to
     * a sticker file.
     */
    private suspend fun runUpdatePack(activity: FragmentActivity, pack: StickerPack): Unit =
        withContext(Dispatchers.IO) {
            val selectStickers = getSelectedStickers()
            if (selectStickers.isEmpty()) return@withContext

            run {
                val existingStickers = pack.stickers.toMutableList()
                val realStickers = arrayListOf<Sticker>()
                selectStickers.forEach {
                    Logger.log("StickerSelectV", "updatePack: $it")
                    // 只有不重复的才保存
                    val cur = it.imageFileName
                    // Only stickers whose image file name is not already in the pack are added.
                    // getSelectedStickers has already removed duplicates among the new ones.
                    if (!existingStickers.containsImageFile(cur)) {
                        realStickers.add(it)
                    }
                }
                pack.stickers = existingStickers + realStickers
                pack.stickers.sort()
            }
            // When trayImageFile equals "empty_sticker", a PNG thumbnail of the first new sticker
            // becomes the tray image.
            if (StringUtils.isEqual(pack.trayImageFile, "empty_sticker") && selectStickers.isNotEmpty()) {
                val stickerImageFile = selectStickers.first().imageFileName
                pack.trayImageFile = LocalStickerHelper.saveThumbnailAsPng(stickerImageFile)
            }
            // Pads the pack to three stickers. For example, with one sticker, size is 2, so
            // defaults at indices 0 and 1 are added, taken from the animated or static list to
            // match the pack type.
            if (pack.stickers.size < 3) {
                val size = 3 - pack.stickers.size
                for (i in 0 until size) {
                    if (pack.isAnimatedStickerPack) {
                        pack.stickers.add(Sticker(StickerPackRepository.defaultAnimatedStickers[i]))
                    } else {
                        pack.stickers.add(Sticker(StickerPackRepository.defaultStaticStickers[i]))
                    }
                }
            }
            let {
                val p = pack.stickers
                Logger.log("StickerSelectV", "updatePack: $p")
            }
            // Writes the sticker files first, then passes the updated pack to updateOrPublishPack.
            PackFileUris.writeStickerFiles(AppContext.get(), pack)
            updateOrPublishPack(this@StickerSelectViewModel, pack, activity, source ?: "")
        }

    // ---- 当前选中表情列表 ----

    /** 首个已选项是否为动图 */
    val hasSelectedLocalFile: Boolean
        get() {
            // Checks only the first selected item and is true when that item is animated. An empty
            // selection gives false. For WASTICKER and GALLERY, data of another type throws
            // ClassCastException.
            val item = selectedItems.value.firstOrNull() ?: return false
            return when (item.type) {
                SelectedItemType.STICKER ->
                    when (val d = item.data) {
                        is LocalStickerEntity -> d.isAnim
                        is LocalDownLoadingStickerEntity -> d.isAnim
                        else -> false
                    }

                SelectedItemType.WASTICKER -> (item.data as WAStickerEntity).isAnim
                SelectedItemType.GALLERY -> (item.data as MediaStickerEntity).isAnimated
            }
        }

    /**
     * Maps each selection to an image file name, then builds a Sticker whose size is the length of
     * that file in filesDir. Selections that give null are dropped.
     */
    suspend fun getSelectedStickers(): List<Sticker> = withContext(Dispatchers.IO) {
        processing.emit(true)
        val result = arrayListOf<Sticker>()
        val selected = selectedItems.value
        Logger.log("StickerSelectV", "getSelectedStickers selected : $selected")
        for (selectedItem in selected) {
            val imageFileName: String? = when (selectedItem.type) {

                SelectedItemType.STICKER -> {
                    // Stickers that are still downloading give no file and are skipped.
                    if (selectedItem.data is LocalDownLoadingStickerEntity) null
                    else (selectedItem.data as LocalStickerEntity).id
                }

                SelectedItemType.WASTICKER -> {
                    // WhatsApp stickers are first copied into a local file, and that file's name
                    // becomes the image name.
                    buildLocalEntity(selectedItem.data as WAStickerEntity)?.id
                }

                SelectedItemType.GALLERY -> {
                    buildSticker(selectedItem.data as MediaStickerEntity)?.imageFileName
                }
            }

            imageFileName?.let { imageFileName ->
                val sticker = Sticker(imageFileName, emptyList())
                val file = FileBytesReader.create(File(AppContext.get().filesDir, imageFileName))
                sticker.size = file.length()
                result.add(sticker)
            }
        }
        Logger.log("StickerSelectV", "getSelectedStickers result : $result")
        processing.emit(false)
        // distinctBy keeps the first sticker for each file name. Two gallery picks with identical
        // bytes hash to the same name, so only one of them survives.
        result.distinctBy { it.imageFileName }.toList()
    }

    /**
     * Returns null when the media could not be cached. Otherwise the Sticker is named after the
     * cached file.
     */
    private fun buildSticker(selectedItem: MediaStickerEntity): Sticker? {
        val file = cacheStickerFile(selectedItem.media.uri)
        file ?: return null
        val sticker = Sticker(file.name, emptyList())
        val fileSize = FileBytesReader.create(File(AppContext.get().filesDir, file.name))
        sticker.size = fileSize.length()
        return sticker
    }

    private fun buildLocalEntity(selectedItem: WAStickerEntity): LocalStickerEntity? {
        // With isAboveQ the content uri is used, otherwise a file uri built from the sticker path.
        // Either !! throws if its value is null.
        val uri = if (selectedItem.isAboveQ) {
            selectedItem.uri!!
        } else {
            Uri.fromFile(File(selectedItem.waSticker!!.path))
        }
        val file = SafHelper.cacheEmojiFile(uri)
        file ?: return null

        return LocalStickerEntity(
            uri = Uri.fromFile(file),
            id = file.name,
            isAnim = BitmapUtils.isAnimatedFile(file)
        )
    }

    /**
     * Reads the whole source into memory and names the output by the MD5 of those bytes, so the
     * same content always maps to the same file in filesDir. Any Throwable is logged and turns
     * into a null return.
     */
    private fun cacheStickerFile(uri: Uri): File? {
        try {
            val appContext = AppContext.get().filesDir
            val isAnimated =  BitmapUtils.isAnimatedUri(uri)
            val contentResolver = AppContext.get().contentResolver
            val inputSteam = contentResolver.openInputStream(uri)
            val bytes = inputSteam?.use {
                val bytes = inputSteam.readBytes()
                bytes
            }
            bytes ?: return null
            // "sticker_pe_" + bytes.hash + webp
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(bytes)
            // Sign 1 keeps the number positive. toString(16) drops leading zeros, and padStart
            // puts them back: a digest starting with byte 0x0a prints as 31 hex digits beginning
            // with "a", and padding restores "0a…" at 32.
            val bigInt = BigInteger(1, digest)
            val fileName = "sticker_pe_" + bigInt.toString(16).padStart(32, '0') + ".webp"
            val outputFile = File(appContext, fileName)
            // Animated sources are re-encoded by WebpStickerUtils with cacheDir as its working
            // path. Static ones are decoded to a Bitmap, passed through prepareBitmap and saved as
            // WebP.
            if (isAnimated) {
                val webpData: ByteArray =
                    WebpStickerUtils.encodeAnimWithCallback(
                        AppContext.get().cacheDir.absolutePath,
                        bytes,
                        EncodeCallback()
                    )
                // The output is written when it is missing, or deleted and rewritten when its
                // length differs from the source byte count. Otherwise the existing file is kept.
                if (!outputFile.exists()) {
                    FileOutputStream(outputFile).use {
                        it.write(webpData)
                        it.flush()
                    }
                } else if (outputFile.length() != bytes.size.toLong()) {
                    outputFile.delete()
                    FileOutputStream(outputFile).use {
                        it.write(webpData)
                        it.flush()
                    }
                }
            } else {
                var bitmap = MediaStore.Images.Media.getBitmap(
                    AppContext.get().contentResolver,
                    uri
                )
                bitmap = BitmapUtils.prepareBitmap(bitmap)
                BitmapUtils.saveWebp(bitmap, outputFile.toString())
                if (!outputFile.exists()) {
                    BitmapUtils.saveWebp(bitmap, outputFile.toString())
                } else if (outputFile.length() != bytes.size.toLong()) {
                    outputFile.delete()
                    BitmapUtils.saveWebp(bitmap, outputFile.toString())
                }
            }
            return outputFile
        } catch (error: Throwable) {
            Logger.log("StickerSelectV", "createStickerFromFile: ${error.stackTraceToString()}")
        }
        return null
    }

    /**
     * Linear scan comparing image file names exactly.
     */
    private fun List<Sticker>.containsImageFile(cur: String): Boolean {
        return any {
            it.imageFileName == cur
        }
    }
}
