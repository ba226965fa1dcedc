/*
 * Adds a list of image files, stored in the app's files directory, to one of the user's own
 * sticker packs. getLocalPacks loads the eligible packs into packs. It keeps only packs whose
 * animated flag equals the result of hasImageFile on the newest file name. selectPack records the
 * user's choice, and telraTor then merges the files into that pack on the IO dispatcher, writes
 * the pack and publishes it. imageFileNames must be set before these calls, because every step
 * reads it.
 */
package telrator

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.localdata.MineLocalRepository
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pack.updateOrPublishPack
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import helper.LocalStickerHelper
import helper.StickerPackRepository
import logging.Logger
import java.io.File
import files.FileBytesReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import core.AppContext
import app.media.BitmapUtils

class TelraTorBottomSheetViewModel : ViewModel() {

    val packs = MutableStateFlow<List<StickerPack>>(arrayListOf())
    val selectedPack = MutableStateFlow<StickerPack?>(null)
    val isPackSelected = MutableStateFlow(false)
    /**
     * Names of files in filesDir; null or empty makes hasImageFile return false and updatePack
     * return without changes.
     */
    var imageFileNames : ArrayList<String>? = null

    /**
     * Visits every sticker without stopping early, so each name is logged; the result is true if
     * any file name matches exactly.
     */
    private fun hasSticker(stickers: List<Sticker>, imageFileName: String): Boolean {
        var hasSticker = false
        stickers.forEach { sticker ->
            Logger.d("TelraTorV", "getPackHasSticker: ${sticker.imageFileName}")
            hasSticker = hasSticker or (sticker.imageFileName == imageFileName)
        }
        Logger.d("TelraTorV", "getPackHasSticker: $hasSticker")
        return hasSticker
    }

    private fun updatePack(context: FragmentActivity, stickerPack: StickerPack){
        // Copied into a local so the null check holds for the rest of the method even if the
        // property is reassigned.
        val imageFileNames = imageFileNames

        if (imageFileNames.isNullOrEmpty()){
            return
        }
        Logger.d("TelraTorV", "updatePack: ${imageFileNames.toString()}")
        // New stickers are collected apart, so each name is checked only against the stickers the
        // pack already had.
        val stickers = ArrayList(stickerPack.stickers)
        val addedStickers = ArrayList<Sticker>()
        imageFileNames?.forEach { imageFileName ->
            if (!hasSticker(stickers, imageFileName)) {
                val newSticker = Sticker(imageFileName, emptyList())
                // Size is the byte length of the file as read from filesDir.
                newSticker.size = FileBytesReader.read(File(AppContext.get().filesDir, imageFileName)).length()
                addedStickers.add(newSticker)
            }
        }
        stickerPack.stickers = stickers + addedStickers
        stickerPack.stickers.sort()
        // A placeholder tray image is replaced by a PNG thumbnail made from the last file name.
        if (stickerPack.trayImageFile.contains("empty_sticker")){
            if (imageFileNames!!.lastOrNull() != null) {
                stickerPack.trayImageFile = LocalStickerHelper.saveThumbnailAsPng(imageFileNames.last())
            }
        }
        // Pads the pack up to three stickers; a pack with one sticker gets placeholder entries 0
        // and 1 from the list that matches its animation type.
        if (stickerPack.stickers.size < 3){
            for (i in 0 until (3 - stickerPack.stickers.size)){
                if (stickerPack.isAnimatedStickerPack) {
                    stickerPack.stickers.add(Sticker(StickerPackRepository.animatedStickers[i]))
                } else {
                    stickerPack.stickers.add(Sticker(StickerPackRepository.staticStickers[i]))
                }
            }
        }
        // The pack is written to files before it is published.
        PackFileUris.writePack(AppContext.get(), stickerPack)
        updateOrPublishPack(this, stickerPack, context, portal = "EditorSave")
    }

    suspend fun getLocalPacks() : Boolean{
        val packarray = fetchLegalPacks(hasImageFile())
        Logger.d("TelraTorV", "getLocalPacks: $packarray")
        packs.emit(packarray)
        // True when at least one pack qualified, letting the caller decide whether to offer a
        // choice.
        return packarray.isNotEmpty()
    }

    fun hasImageFile() : Boolean {
        val imageFileNames = imageFileNames
        if (imageFileNames == null || imageFileNames.lastOrNull() == null) {
            return false
        }
        val imageFileName = imageFileNames.last()
        val imageFile = File(AppContext.get().filesDir, imageFileName)
        return BitmapUtils.isValidImageFile(imageFile)
    }

    private suspend fun fetchLegalPacks(animated: Boolean): ArrayList<StickerPack> {
        val packs = withContext(Dispatchers.IO) {
            val packsAll = StickerPackRepository.loadPacks(true, true)
            val packIds = MineLocalRepository.getPackIds()
            val packs = arrayListOf<StickerPack>()
            // The 30-sticker limit counts placeholders, since they are stripped only after this
            // check.
            for (pack in packsAll) {
                // 如果是特殊包、或者不为本地收藏包、或者单个贴纸包限制长度超限的，过滤掉
                if (pack.identifier.startsWith("box_") ||
                    !packIds.contains(pack.identifier) ||
                    pack.stickers.size >= 30
                ) {
                    continue
                }
                // Walking indices backwards keeps removeAt from shifting stickers not yet visited.
                for (i in pack.stickers.indices.reversed()) {
                    // 删掉 pack 里占位的长度的贴纸
                    if (pack.stickers[i].imageFileName.startsWith("empty_sticker")) {
                        pack.stickers.removeAt(i)
                    }
                }
                if (animated == pack.isAnimatedStickerPack) {
                    packs.add(pack)
                }
            }
            packs
        }
        return packs
    }

    suspend fun telraTor(context: FragmentActivity) : StickerPack? {

        // The pack is updated in place, so the returned value is the same selected object with its
        // new stickers.
        val pack = withContext(Dispatchers.IO) {
            val pack = selectedPack.value
            if (pack != null) {
                updatePack(context, pack)
            }
            selectedPack.value
        }
        return pack
    }

    fun selectPack(pack: StickerPack) {
        // isPackSelected is emitted before selectedPack, in that order, inside the ViewModel's
        // scope.
        viewModelScope.launch {
            isPackSelected.emit(true)
            selectedPack.emit(pack)
        }
    }
}
