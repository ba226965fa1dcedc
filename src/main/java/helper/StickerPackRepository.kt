package helper

import app.localdata.MineLocalRepository
import appstate.PackRepositoryHolder
import com.bratelio.sticker.moudle.main.mine.v3.data.pack.MineLocalPack
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import core.AppContext
import java.io.File
import java.util.UUID
import logging.Logger

/**
 * The packs on the device as the lists show them, new packs, and their WhatsApp whitelist
 * state. A new pack starts with three placeholder stickers (WhatsApp's least) and a placeholder
 * tray; the placeholders are hidden from the lists, the brand stickers wait there as pending.
 */
object StickerPackRepository {
    private const val TAG = "StickerPackRepository"

    @JvmField
    val staticStickers = arrayOf("empty_sticker_1.webp", "empty_sticker_2.webp", "empty_sticker_3.webp")

    @JvmField
    val animatedStickers = arrayOf("empty_sticker_anim_1.webp", "empty_sticker_anim_2.webp", "empty_sticker_anim_3.webp")

    @JvmField
    val defaultStaticStickers = staticStickers

    @JvmField
    val defaultAnimatedStickers = animatedStickers

    @JvmField
    val staticPresetNames: Set<String> = staticStickers.toSet()

    @JvmField
    val animatedPresetNames: Set<String> = animatedStickers.toSet()

    @JvmField
    val presetFiles: Set<String> = staticPresetNames + animatedPresetNames

    @JvmField
    val brandFiles: Set<String> = setOf("brand_preset_hd.webp", "brand_preset_standard.webp")

    @JvmField
    val hiddenImageFiles: Set<String> = presetFiles

    @JvmField
    val pendingImageFiles: Set<String> = brandFiles

    /** Puts the placeholder stickers in the files folder from the assets, where they are missing; the packs are then ready. */
    @JvmStatic
    fun load() {
        val context = AppContext.getContext()
        for ((asset, names) in listOf("stickers/empty_sticker.webp" to staticStickers, "stickers/anim_empty_sticker.webp" to animatedStickers)) {
            for (name in names) {
                val file = File(context.filesDir, name)
                if (file.exists()) continue
                try {
                    context.assets.open(asset).use { input -> file.outputStream().use { input.copyTo(it) } }
                } catch (e: Exception) {
                    Logger.e(TAG, "no placeholder asset $asset")
                }
            }
        }
        PackRepositoryHolder.markLoaded()
    }

    /** The stored packs; without includeHidden / includePending their placeholder / brand stickers are left out. */
    @JvmStatic
    fun getPacks(includeHidden: Boolean, includePending: Boolean): MutableList<StickerPack> {
        val packs = PackFileUris.getAllPacks(AppContext.getContext())
        for (pack in packs) {
            pack.stickers.removeAll {
                (!includeHidden && hiddenImageFiles.contains(it.imageFileName)) ||
                    (!includePending && pendingImageFiles.contains(it.imageFileName))
            }
        }
        return packs
    }

    @JvmStatic
    fun loadPacks(includeHidden: Boolean, includePending: Boolean) = getPacks(includeHidden, includePending)

    @JvmStatic
    fun queryPacks(includeHidden: Boolean, includePending: Boolean) = getPacks(includeHidden, includePending)

    @JvmStatic
    fun getStickerPacks(includeHidden: Boolean, includePending: Boolean) = getPacks(includeHidden, includePending)

    /** A new pack with a fresh identifier, the placeholder stickers and tray, stored and recorded as the user's. */
    @JvmStatic
    fun createPack(name: String, publisher: String, animated: Boolean): StickerPack {
        val names = if (animated) animatedStickers else staticStickers
        val pack = StickerPack(name, "empty_sticker", names.map { Sticker(it) })
        pack.identifier = UUID.randomUUID().toString().replace("-", "")
        pack.publisher = publisher
        pack.isAnimatedStickerPack = animated
        PackFileUris.savePack(AppContext.getContext(), pack)
        val now = System.currentTimeMillis()
        MineLocalRepository.insertPack(MineLocalPack(pack.identifier, name, if (animated) 1 else 0, now, now))
        return pack
    }

    @JvmStatic
    fun createStickerPack(name: String, publisher: String, animated: Boolean) = createPack(name, publisher, animated)

    @JvmStatic
    fun createStylePack(name: String, publisher: String, animated: Boolean) = createPack(name, publisher, animated)

    fun interface PacksCallback<T> {
        fun onResult(packs: MutableList<T>)
    }

    /** Marks each pack whitelisted or not in WhatsApp, then hands them over. */
    @JvmStatic
    fun checkWhiteList(callback: PacksCallback<OnlineStickerPack>, packs: List<OnlineStickerPack>) {
        val context = AppContext.getContext()
        val result = packs.toMutableList()
        for (pack in result) {
            pack.isWhitelisted = pack.identifier != null &&
                WhatsAppPackageCheck.isStickerPackWhitelisted(context, pack.identifier)
        }
        callback.onResult(result)
    }

    @JvmStatic
    fun fetchPackInfo(callback: PacksCallback<OnlineStickerPack>, packs: Array<OnlineStickerPack>) {
        checkWhiteList(callback, packs.toList())
    }

    /** The stored state of the local pack, marked whitelisted or not in WhatsApp. */
    @JvmStatic
    fun loadStickers(callback: PacksCallback<StickerPack>, localPack: StickerPack) {
        val context = AppContext.getContext()
        val stored = PackFileUris.findPack(context, localPack.identifier) ?: localPack
        stored.setIsWhitelisted(WhatsAppPackageCheck.isStickerPackWhitelisted(context, stored.identifier))
        callback.onResult(mutableListOf(stored))
    }
}
