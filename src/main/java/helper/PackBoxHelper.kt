/*
 * Maintains one animated and one static box sticker pack. Their ids and sticker lists are stored
 * in Prefs under the pack id and under the BoxPackKey, BoxPackNewKey, BoxStickerKey and
 * BoxStickerNewKey arrays. buildBoxPacks sorts file paths by whether the image is animated and
 * gives each group to buildBoxPack. That method merges the paths into the stored list, trims the
 * list, and adds or updates the pack through PackFileUris. getBoxPack builds a pack from the
 * defaults when none is stored. Failures are logged and returned as null or false.
 */
package helper

import app.media.StringUtils
import app.session.Prefs
import app.ads.feed.AdSession
import com.calrolin.libs.stickerpackuser.R
import com.bratelio.sticker.pack.PackFileUris
import helper.LocalStickerHelper.isLocalSticker
import helper.LocalStickerHelper.saveThumbnailAsPng
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import logging.Logger
import java.io.File
import java.util.Collections
import java.util.UUID
import core.AppContext
import locator.ServiceLocator
import app.media.BitmapUtils
import app.media.FileUtils

object PackBoxHelper {

    // Keeps at most 30 stickers in the box pack; the oldest ones are dropped first.
    @JvmStatic
    private fun buildBoxPack(stickers: List<String>, isAnimated: Boolean): StickerPack? {
        if (stickers.isEmpty()) {
            return null
        }
        try {
            // Reuses the first stored id with this kind's prefix; otherwise the new id is the
            // prefix, an underscore and a random UUID.
            val allBoxPacks = Prefs.get().getArray("BoxPackKey")
            var packBoxId = getBoxPackId(isAnimated) + "_" + UUID.randomUUID()
            var isNewPack = true
            for (pack in allBoxPacks) {
                if (pack != null && pack.startsWith(getBoxPackId(isAnimated))) {
                    packBoxId = pack
                    isNewPack = false
                    break
                }
            }
            val boxStickers = mutableListOf<String>()
            // A new pack starts from the default list, and an existing pack starts from its stored
            // stickers.
            var defaultStickers = if (isAnimated) DEFAULT_BOX_ANIM_STICKERS else DEFAULT_BOX_STATIC_STICKERS
            if (!isNewPack) {
                defaultStickers = Prefs.get().getArray(packBoxId)
            }
            boxStickers.addAll(defaultStickers)
            // Removing and then re-adding moves paths that are already present to the end, so the
            // list stays oldest first with one copy of each new path.
            boxStickers.removeAll(stickers)
            boxStickers.addAll(stickers)
            // For example, 28 stored paths plus 5 new ones give 33, so the first 3 are dropped,
            // after being appended to both BoxSticker arrays.
            if (boxStickers.size > 30) {
                val removeSize = boxStickers.size - 30
                val removedStickers = boxStickers.subList(0, removeSize)
                Prefs.get().appendTo("BoxStickerNewKey", removedStickers)
                Prefs.get().appendTo("BoxStickerKey", removedStickers)
                boxStickers.removeAll(removedStickers)
            }
            Prefs.get().putStringArray(packBoxId, boxStickers.toTypedArray())
            if (isNewPack) {
                Prefs.get().add("BoxPackKey", packBoxId)
                Prefs.get().add("BoxPackNewKey", packBoxId)
            }
            val stickerObjects = mutableListOf<Sticker>()
            val emptyStickerObjects = mutableListOf<Sticker>()
            for (one in boxStickers) {
                val s = Sticker(one, emptyList())
                s.size = 100
                stickerObjects.add(s)
                if (StringUtils.contains(s.imageFileName, "empty_sticker")) {
                    emptyStickerObjects.add(s)
                }
            }
            // Removes empty placeholders but keeps at least 3 stickers. With 5 objects, 4 of them
            // empty, min(2, 4) = 2 are removed. With 3 or fewer objects the count is not positive.
            val removeEmptyStickerCnt = minOf(stickerObjects.size - 3, emptyStickerObjects.size)
            if (removeEmptyStickerCnt > 0) {
                val removedStickers = emptyStickerObjects.subList(0, removeEmptyStickerCnt)
                stickerObjects.removeAll(removedStickers)
            }
            // The pack gets a random order; only the Prefs list keeps the oldest-first order.
            stickerObjects.shuffle()

            val packName = AppContext.get().getString(R.string.t)
            val iconFile = prepareTrayIcon(isAnimated)
            val pack = StickerPack(packName,
                    saveThumbnailAsPng(iconFile), stickerObjects)
            pack.isAnimatedStickerPack = isAnimated
            pack.identifier = packBoxId

            if (isNewPack) {
                PackFileUris.addPack(AppContext.get(), pack)
            } else {
                PackFileUris.updatePack(AppContext.get(), pack)
            }
            // These paths now count as boxed, because isStickerBoxed checks BoxStickerKey.
            Prefs.get().add("BoxStickerNewKey", *stickers.toTypedArray())
            Prefs.get().add("BoxStickerKey", *stickers.toTypedArray())
            return pack
        } catch (e: Throwable) {
            Logger.e("PackBoxHelper", e)
            return null
        }
    }

    @JvmStatic
    fun buildBoxPacks(vararg paths: String): StickerPack? {
        try {
            if (paths.isEmpty()) {
                return null
            }
            val animStickers = mutableListOf<String>()
            val staticStickers = mutableListOf<String>()
            // Paths are relative to filesDir; blank names and missing files are skipped.
            for (one in paths) {
                if (one == null || one.isBlank()) {
                    continue
                }
                val curBoxFile = File(AppContext.get().filesDir, one)
                if (!curBoxFile.exists()) {
                    Logger.d("PackBoxHelper", "cur box file not exist path = $one")
                    continue
                }
                val isAnimated = BitmapUtils.isAnimated(curBoxFile)
                if (isAnimated) {
                    animStickers.add(one)
                } else {
                    staticStickers.add(one)
                }
            }

            // An empty group returns null without touching Prefs, and the static pack is returned
            // in preference to the animated one.
            val animPack = buildBoxPack(animStickers, true)
            val staticPack = buildBoxPack(staticStickers, false)
            return staticPack ?: animPack
        } catch (e: Exception) {
            Logger.e("PackBoxHelper", e)
            return null
        }
    }

    /**
     * Copies the tray icon from assets into filesDir once and returns its file name, even when the
     * copy fails.
     */
    private fun prepareTrayIcon(isAnimated: Boolean): String {
        val iconFielName = if (isAnimated) "anim_pack_box_tray.png" else "pack_box_tray.png"
        try {
            val iconFile = File(AppContext.get().filesDir, iconFielName)
            if (iconFile.exists()) {
                return iconFielName
            }
            AppContext.get().assets.open(iconFielName).use {
                FileUtils.writeAppFile(iconFielName, it.readBytes())
            }
        } catch (e: Exception) {
            Logger.e("PackBoxHelper", e)
        }
        return iconFielName
    }

    @JvmStatic
    fun getBoxPack(isAnimated: Boolean): StickerPack? {
        val allBoxPacks = Prefs.get().getArray("BoxPackKey")
        var boxPacks = ArrayList<String>()
        for (pack in allBoxPacks) {
            if (StringUtils.startsWith(pack, PackBoxHelper.getBoxPackId(isAnimated))) {
                boxPacks.add(pack)
            }
        }
        // When no pack of this kind exists, builds one from the defaults and reads the ids again;
        // returns null if still none was stored.
        if (boxPacks.isEmpty()) {
            if (isAnimated)
                buildBoxPacks(*DEFAULT_BOX_ANIM_STICKERS)
            else
                buildBoxPacks(*DEFAULT_BOX_STATIC_STICKERS)

            val builtBoxPacks = Prefs.get().getArray("BoxPackKey")
            boxPacks = ArrayList<String>()
            for (pack in builtBoxPacks) {
                if (StringUtils.startsWith(pack, getBoxPackId(isAnimated))) {
                    boxPacks.add(pack)
                }
            }
            if (boxPacks.isEmpty()) {
                return null
            }
        }
        // Only the first matching id is used.
        val packId = boxPacks[0]
        return PackFileUris.getPack(AppContext.get(), packId)
    }

    @JvmStatic
    fun getBoxedStickerPaths(): List<String> {
        val allBoxedStickers = Prefs.get().getArray("BoxStickerKey")
        return listOf(*allBoxedStickers)
    }

    @JvmStatic
    fun isStickerBoxed(curSticker: String?): Boolean {
        // Both conditions must hold: the sticker is local and its path is listed under
        // BoxStickerKey.
        val isBoxed = isLocalSticker(curSticker) && Prefs.get().containsValue("BoxStickerKey", curSticker)
        Logger.d("PackBoxHelper", "isStickerBoxed $curSticker: $isBoxed")
        return isBoxed
    }

    @JvmStatic
    fun addStickerToBox(packBoxId: String, path: String): Boolean {
        try {
            val existStickers = Prefs.get().getArray(packBoxId)
            // Packs holding 3 or fewer stored stickers are refused and left unchanged.
            if(existStickers.size <= 3) {
                return false
            }
            // The path is saved first, then the whole stored list is rebuilt into shuffled Sticker
            // objects that replace the pack's stickers.
            Prefs.get().appendTo(packBoxId, path)
            val newStickers = mutableListOf<Sticker>()
            val boxStickers = Prefs.get().getArray(packBoxId)
            for (one in boxStickers) {
                val s = Sticker(one, Collections.emptyList())
                s.size = 100
                newStickers.add(s)
            }
            newStickers.shuffle()
            val pack = PackFileUris.getPack(AppContext.get(), packBoxId)
            pack.stickers = newStickers
            PackFileUris.updatePack(AppContext.get(), pack)
            Prefs.get().appendTo("BoxStickerKey", path)
        } catch (e: Throwable) {
            Logger.e("PackBoxHelper", e)
            return false
        }
        return true
    }

    @JvmStatic
    fun getBoxPackId(isAnimated: Boolean): String {
        // Every id of one kind starts with this prefix, and getBoxPack matches ids by it.
        return "box_separate_" + if (isAnimated) "anim" else "static"
    }

    /**
     * Both default lists are read once from the AdSession service, when the object is first
     * initialized.
     */
    private val DEFAULT_BOX_STATIC_STICKERS = ServiceLocator.get(AdSession::class.java).getClickUrls()
    private val DEFAULT_BOX_ANIM_STICKERS = ServiceLocator.get(AdSession::class.java).getImageUrls()

    fun getDefaultStickers(isAnimated: Boolean): Array<String> {
        return if (isAnimated) DEFAULT_BOX_ANIM_STICKERS else DEFAULT_BOX_STATIC_STICKERS
    }
}
