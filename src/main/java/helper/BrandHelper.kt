/*
 * Builds and caches an animated WebP "brand preset" sticker for a brand name and can add it to a
 * sticker pack. On the first request for a brand, the `pre.webp` asset and the brand's own asset
 * are copied out of `brand/` in the assets, then split into frame files. Those frames are joined
 * into one animation, in the order pre frames then brand frames, and saved as
 * `brand_preset_<brand>.webp` in `filesDir`. The first preset ever encoded is also kept as
 * `brand_preset_standard.webp`, which `isPresetMatching` compares other files against. Marker
 * files let later calls skip work already done.
 */
package helper

import app.ads.feed.AdSession
import app.media.BitmapUtils
import app.media.StringUtils
import com.google.webp.libwebp
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import core.AppContext
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import locator.ServiceLocator
import logging.Logger

object BrandHelper {
    /**
     * Read once, when the object is first used, so later changes to the session's keywords are not
     * seen here.
     */
    @JvmField
    val defaultBrandList = ServiceLocator.get(AdSession::class.java).keywords

    @JvmStatic
    fun getPresetFile(): File? {
        // The session's ad id is the brand name, so the result is
        // `filesDir/brand_preset_<adId>.webp`.
        val brand = ServiceLocator.get(AdSession::class.java).adId
        return getPresetFile(brand)
    }

    @JvmStatic
    fun getPresetFile(name: String): File? {
        return createPresetFile(name)
    }

    // Compares 100 bytes at offset 1000 of the standard brand preset with the file at targetPath
    @JvmStatic
    fun isPresetMatching(targetPath: String): Boolean {
        try {
            val fileStandard = File(AppContext.get().filesDir, "brand_preset_standard.webp")
            // Without the standard file there is nothing to compare against, so this returns false
            // rather than throwing.
            if (!fileStandard.exists()) return false
            val targetStickerFirst = RandomAccessFile(fileStandard, "r")
            targetStickerFirst.use {
                it.seek(1000)
                val start = ByteArray(100)
                // A short read leaves the rest of the array zero, and the whole 100-byte arrays
                // are compared below. A read of -1 (file shorter than the offset) gives false.
                val len = it.read(start)
                if (len > 0) {
                    val needCheckFile = RandomAccessFile(targetPath, "r")
                    needCheckFile.use {
                        it.seek(1000)
                        val buffer = ByteArray(100)
                        val len = it.read(buffer)
                        if (len > 0) {
                            return start.contentEquals(buffer)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.error("brandHelper", e)
        }
        return false
    }

    /**
     * Locks on the object, so the background loop in `extractAllBrands` and a caller on another
     * thread never extract or encode into the same folders at once.
     */
    @Synchronized
    private fun createPresetFile(brand: String): File? {
        val dir = AppContext.get().filesDir.toString() + "/brand"
        val target = File(AppContext.get().filesDir, "brand_preset_${brand}.webp")
        try {
            // A preset that already exists is returned as is, even if its assets have changed
            // since.
            if (target.exists()) {
                return target
            }
            val preFileDir = "$dir/pre"
            val brandFileDir = "$dir/$brand"
            val preFile = File(preFileDir)
            val brandFile = File(brandFileDir)
            val ok = File(dir, "brand_extract_pre.ok")
            if (!ok.exists()) {
                extractBrand("pre.webp")
            }
            val okBrand = File(dir, "brand_extract_${brand}.ok")
            if (!okBrand.exists()) {
                extractBrand("${brand}.webp")
            }
            // A folder that is missing or cannot be listed gives null and adds no frames, rather
            // than failing.
            val preList = preFile.listFiles()?.map { it.absolutePath }?.sortedWith(
                PreFileComparator()
            )
            val brandList = brandFile.listFiles()?.map { it.absolutePath }?.sortedWith(
                BrandFileComparator()
            )
            val list = ArrayList<String>()
            preList?.let { list.addAll(it) }
            brandList?.let { list.addAll(it) }
            BitmapUtils.clear()
            // The encoder gets the full frame paths in order, and its numeric settings are passed
            // through as they stand. A null result returns null and writes no file.
            val bytes = libwebp.WebPEncodeAnim(
                list.toTypedArray(),
                7 * 1000,
                512,
                512,
                50f,
                WebPEncodeCallback()
            ) ?: return null
            FileOutputStream(target).use {
                it.write(bytes)
            }
            val fileStandard = File(AppContext.get().filesDir, "brand_preset_standard.webp")
            // Only the first preset encoded becomes the standard, so whichever brand is built
            // first sets the reference for `isPresetMatching`.
            if (!fileStandard.exists()) {
                FileOutputStream(fileStandard).use {
                    it.write(bytes)
                }
            }
            return target
        } catch (e: Throwable) {
            // Deleting the target matters because a partly written file would be returned as
            // finished by the `exists()` check on the next call.
            try {
                target.delete()
            } catch (e: Throwable) {
            }
            return null
        }
    }

    private fun extractBrand(name: String) {
        try {
            Logger.info("brandHelper", "extract: start")
            val dir = AppContext.get().filesDir.toString() + "/brand"
            // The marker is named after the full asset name, for example
            // `brand_preset_pre.webp.ok` in `filesDir/brand`. `WebPDumpCallback` creates it only
            // when a dump finishes.
            val okName = File(dir, "brand_preset_${name}.ok")
            if (okName.exists()) {
                Logger.info("brandHelper", "extract:${name} already")
                return
            }
            val targetFile = File(dir, name)
            val file = File(dir)
            if (!file.exists()) {
                file.mkdirs()
            }
            if (!targetFile.exists()) {
                targetFile.createNewFile()
            }
            // Reads the whole asset in one `read` of `available()` bytes.
            val buffer = AppContext.get().assets.open("brand/$name").use {
                val buffer = ByteArray(it.available())
                it.read(buffer)
                buffer
            }
            FileOutputStream(targetFile).use {
                it.write(buffer)
            }
            BitmapUtils.clear()
            // For example "pre.webp" is dumped into `filesDir/brand/pre/`, which is the folder
            // `createPresetFile` lists as its pre frames.
            val outDir =
                dir + "/" + name.replace(".webp", "")
            val outDirFile = File(outDir)
            if (!outDirFile.exists()) {
                outDirFile.mkdirs()
            }
            libwebp.WebPDumpAnim(
                targetFile.absolutePath,
                "$outDir/",
                WebPDumpCallback(okName)
            )
            Logger.info("brandHelper", "extract:${name} end")
        } catch (e: Throwable) {
            Logger.error("brandHelper", e)
        }
    }

    private class WebPEncodeCallback : libwebp.Callback {
        override fun onStart() {
        }

        override fun onProcess(total: Int, process: Int) {
        }

        override fun onFinished() {
        }

        override fun onError(code: Int) {
        }
    }

    /**
     * Creates the marker file only on success, so a dump that errors is tried again on the next
     * extract.
     */
    private class WebPDumpCallback(private val target: File) : libwebp.Callback {
        override fun onStart() {
        }

        override fun onProcess(total: Int, process: Int) {
        }

        override fun onFinished() {
            target.createNewFile()
        }

        override fun onError(code: Int) {
        }
    }

    /**
     * `compareValues` sorts plain strings with nulls first, so paths sort letter by letter:
     * "frame10" comes before "frame2".
     */
    private class PreFileComparator : java.util.Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            return compareValues(o1, o2)
        }
    }

    private class BrandFileComparator : java.util.Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            return compareValues(o1, o2)
        }
    }

    @JvmStatic
    fun addBrandSticker(pack: StickerPack) {
        // Only animated packs with at most 29 stickers get the preset, so a pack of 29 grows to
        // 30. A pack that already holds a "brand_preset" file is left alone.
        if (!pack.isAnimatedStickerPack) {
            return
        }
        val size = pack.stickers.size
        if (size > 29) {
            return
        }
        pack.stickers.forEach {
            if (StringUtils.contains(it.imageFileName, "brand_preset")) {
                // `forEach` is inline, so this `return` leaves `addBrandSticker` itself, not just
                // the lambda.
                return
            }
        }
        val brand = getPresetFile()
        brand ?: return
        val sticker = Sticker(brand.name, emptyList())
        sticker.size = 100
        val stickers = pack.stickers
        stickers.add(sticker)
        // Assigns the list back so that any setter on `stickers` runs, even though the same list
        // was changed in place.
        pack.stickers = stickers
    }

    @JvmStatic
    @OptIn(DelicateCoroutinesApi::class)
    fun extractAllBrands() {
        // Runs on the IO pool in `GlobalScope`, outside any lifecycle. Brands are built one after
        // another under the `createPresetFile` lock.
        GlobalScope.launch(Dispatchers.IO) {
            defaultBrandList.forEach {
                createPresetFile(it)
            }
        }
    }
}
