/*
 * Holds a sticker text style (font, size, alignment, fill and background colours, stroke, shadow)
 * and turns each stored value into the objects and units the Android side needs. Sizes and widths
 * are stored on a canvas 512 units wide and converted to phone pixels or sp through the screen
 * width, using the companion's converters. The companion also keeps one shared font registry,
 * filled from the built-in fonts and extended by addFontMap, which the instance font lookup and
 * the random pickers read under the same lock. The class is Parcelable, and writeToParcel must
 * write fields in exactly the order CREATOR reads them.
 */
package com.bratelio.sticker.moudle.maker

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import androidx.annotation.Keep
import com.calrolin.common.utils.DensityUtils
import com.calrolin.libs.stickerpackuser.R
import java.io.Serializable
import core.AppContext.context
import textstyle.TextBgGradient
import textstyle.TextFill
import textstyle.TextGradient
import textstyle.TextShadow2
import textstyle.TextStroke

/**
 * fontSize and strokeWidth are in 512-unit canvas terms, and fontFamily is matched against the
 * second string of a font entry. Null colours, stroke or shadow mean that feature is off.
 */
@Keep
data class TextStyle(
    var fontFamily: String? = null,
    var fontSize: Float = DEFAULT_FONT_SIZE,
    var align: String? = null,
    var textColor: StyledColor? = null,
    var textBgColor: StyledColor? = null,
    var stroke: String? = null,
    var strokeWidth: Float? = null,
    var textShadow: TextShadow? = null,
) : Serializable, Parcelable {

    fun getFontResId(context: Context): Int {
        val map = getBackgroundNameResIDMap()
        // Falls back in this order: fontFamily, then the first registered name, then Anton, then
        // the Anton resource itself. For example, "Chewy" gives R.font.chewy, but "Black And White
        // Picture" is not a key (its entry is "BlackWhite"), so it resolves to Anton.
        return map[fontFamily ?: map.keys.firstOrNull() ?: "Anton"] ?: map["Anton"] ?: R.font.anton
    }

    fun getGravity(): Int {
        // Any value other than "start" or "end", including null, centres the text. These strings
        // match the ALIGNMENT_ constants.
        return when (align) {
            "start" -> Gravity.START
            "end" -> Gravity.END
            else -> Gravity.CENTER
        }
    }

    /**
     * A new gradient is built on every read. When no background colour is set, the shared NORMAL
     * instance is returned instead.
     */
    val styleTextBgColor: TextBgGradient
        get() = textBgColor?.let {
                TextBgGradient(it.colors).apply {
                    direction = it.direction
                }
            } ?: TextBgGradient.NORMAL

    val styleTextColor: TextGradient
        get() = textColor?.let {
                TextGradient(it.colors).apply {
                    direction = it.direction
                }
            } ?: TextGradient.NORMAL

    /**
     * Unlike the other style getters, this one returns null rather than a default when no shadow
     * is set.
     */
    val styleTextShadow: TextShadow2?
        get() = textShadow?.let {
                TextShadow2(it.dx, it.dy, it.radius, it.color)
            }

    val styleTextStrokeColor: TextStroke
        get() = stroke?.let {
                // The width is converted to phone pixels and then doubled. On a 1080 px wide
                // screen, strokeWidth 8 gives 8*1080/512 = 16.875, times 2 = 33.75. A null width
                // gives 0.
                TextStroke(it, web512PxToPhonePX(strokeWidth ?: 0F) * 2F)
            } ?: TextStroke.NORMAL

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable object or float is preceded by an int flag, 0 for null and 1 for present.
     * Strings are written directly, because Parcel handles null strings itself.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fontFamily)
        out.writeFloat(fontSize)
        out.writeString(align)
        textColor.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        textBgColor.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        out.writeString(stroke)
        strokeWidth.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeFloat(it)
            }
        }
        textShadow.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
    }

    companion object {

        /**
         * The screen width cancels out: 92*1024/W*W/512 = 184, so the maximum is 184/scaledDensity
         * sp and the minimum is 44/scaledDensity sp. With scaledDensity 3, that is about 61.3 and
         * 14.7 sp.
         */
        private var MAX_FONT_SIZE = web512PxToPhoneSp(92F * 1024F / DensityUtils.getScreenWidth(context()))
        private var MIN_FONT_SIZE = web512PxToPhoneSp(22F * 1024F / DensityUtils.getScreenWidth(context()))

        /**
         * Keyed by font resource. The second string of each Triple becomes the lookup name and the
         * third is the font's file name. Only these built-in fonts are returned by getAssetsFont.
         */
        private val innerFontMap = mapOf(
            R.font.lemonada to Triple("Lemonada", "Lemonada", "lemonada.ttf"),
            R.font.piedra to Triple("Piedra", "Piedra", "piedra.ttf"),
            R.font.butcherman to Triple("Butcherman", "Butcherman", "butcherman.ttf"),
            R.font.frijole to Triple("Frijole", "Frijole", "frijole.ttf"),
            R.font.vt to Triple("VT323", "VT323", "vt.ttf"),
            R.font.anton to Triple("Anton", "Anton", "anton.ttf"),
            R.font.black_and_white_picture to Triple("Black And White Picture", "BlackWhite", "black_and_white_picture.ttf"),
            R.font.chewy to Triple("Chewy", "Chewy", "chewy.ttf"),
            R.font.ranchers to Triple("Ranchers", "Ranchers", "ranchers.ttf"),
            R.font.opensans_extrabold to Triple("Opensans Extra Bold", "ExtraBold", "opensans_extrabold.ttf"),
            R.font.roboto_black to Triple("Roboto Black", "Roboto Black", "roboto_black.ttf"),
        )

        /**
         * The insertion-ordered map keeps built-in fonts in the order listed above. It never
         * shrinks, so the random pickers always have at least one entry.
         */
        private val fontMap = mutableMapOf<Int, Pair<String, String>>().apply {
            putAll(innerFontMap.mapValues {
                it.value.let { (_, shortName, assetFile) ->
                    shortName to assetFile
                }
            })
        }

        const val DEFAULT_FONT_SIZE = 52F
        const val ALIGNMENT_CENTER = "center"
        const val ALIGNMENT_END = "end"
        const val ALIGNMENT_START = "start"
        const val DEFAULT_STROKE_WIDTH = 8F
        const val FONT_WIDTH_SCALE = 2F


        @JvmField
        val CREATOR: Parcelable.Creator<TextStyle> = object : Parcelable.Creator<TextStyle> {
            // Reads in the same order writeToParcel writes, consuming each flag int before
            // deciding whether the value follows.
            override fun createFromParcel(parcel: Parcel): TextStyle {
                return TextStyle(
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else StyledColor.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else StyledColor.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else TextShadow.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<TextStyle?> = arrayOfNulls(size)
        }

        // New fonts are placed first; fonts already known keep their entries.
        @JvmStatic
        @Synchronized
        fun addFontMap(map: Map<Int, Pair<String, String>>) {
            // The snapshot is needed because clear() empties the map before the new keys are
            // inserted. putAll then re-appends the old entries in their previous order.
            val old = fontMap.toMap()
            fontMap.clear()
            map.forEach {
                if (!old.containsKey(it.key))
                    fontMap[it.key] = it.value
            }
            fontMap.putAll(old)
        }

        @JvmStatic
        @Synchronized
        fun fontResIdToName(resId: Int): String {
            // Returns the lookup name, or an empty string for a resource that is not registered.
            return fontMap[resId]?.first ?: ""
        }

        @JvmStatic
        @Synchronized
        fun getAssetsFont(): Map<Int, Triple<String, String, String>> {
            return innerFontMap
        }

        @JvmStatic
        @Synchronized
        fun getBackgroundNameResIDMap(): Map<String, Int> {
            // The map is inverted to name-to-resource. If two fonts share a name, the one later in
            // iteration order wins.
            return fontMap.map {
                it.value.first to it.key
            }.toMap()
        }

        private val sColorsStr: List<List<String>> by lazy {
            mutableListOf<List<String>>().apply {
                // The count comes from getStringArray. Any item that getString cannot return as a
                // string is skipped.
                val array = context().resources.obtainTypedArray(R.array.text_colors)
                val arrayLength = context().resources.getStringArray(R.array.text_colors).size
                for (i in 0 until arrayLength) {
                    array.getString(i)?.let {
                        add(listOf(it))
                    }
                }
                array.recycle();

                // Six multi-colour gradients are inserted after the first two single colours.
                // addAll at index 2 throws if the resource array yields fewer than two strings.
                addAll(2, listOf(
                    listOf("#FF006D", "#5900FF"),
                    listOf("#00FF2D", "#00BEFF"),
                    listOf("#FF0000", "#F5FF00"),
                    listOf("#0042FF", "#FF5B00"),
                    listOf("#F7B500", "#B620E0", "#32C5FF"),
                    listOf("#E02020", "#FA6400", "#F7B500", "#6DD400", "#0091FF", "#6236FF", "#B620E0"),
                ))
            }
        }

        /**
         * Index i here matches index i of getColorStrs(), because sColors maps sColorsStr in
         * order.
         */
        @JvmStatic
        val colors: List<TextFill>
            get() = sColors


        private val sColors: List<TextGradient> by lazy {
            sColorsStr.map {
                TextGradient(it)
            }
        }

        @JvmStatic
        fun getColorStrs(): List<List<String>> = sColorsStr

        @JvmStatic
        @Synchronized
        fun getFontNameArray(): Array<String> {
            // Together with getFontResIdArray, this gives parallel arrays in registry order, but
            // only while no addFontMap runs between the two calls.
            return fontMap.values.map { it.second }.toTypedArray()
        }

        @JvmStatic
        @Synchronized
        fun getFontResIdArray(): IntArray {
            return fontMap.keys.toIntArray()
        }

        @JvmStatic
        fun getRandomAlignment(): String {
            return listOf(ALIGNMENT_CENTER, ALIGNMENT_END, ALIGNMENT_START).random()
        }

        @JvmStatic
        @Synchronized
        fun getRandomFontNameKey(): String {
            // Returns a lookup name, suitable for fontFamily, not a resource id.
            return fontMap.values.map { it.first }.random()
        }

        @JvmStatic
        @Synchronized
        fun getRandomFontResId(): Int {
            return fontMap.keys.toIntArray().random()
        }

        @JvmStatic
        fun getRandomRegion(): Region {
            // Each pick returns one of four instances created once and reused.
            return randomRegions.random()
        }

        private val randomRegions: ArrayList<Region> by lazy {
            arrayListOf(
                Region(256F, 74F, 1F, 0F),
                Region(256F, 438F, 1F, 0F),
                Region(256F, 90F, 1F, 0F),
                Region(256F, 442F, 1F, 0F),
            )
        }

        @JvmStatic
        fun phonePxToWeb512Px(px: Float): Float {
            // Converts screen pixels to the 512-unit canvas. On a 1080 px screen, 540 px gives
            // 256.
            return px * 512 / DensityUtils.getScreenWidth(context())
        }

        @JvmStatic
        fun spToWeb512Px(sp: Float): Float {
            val screenWidth = DensityUtils.getScreenWidth(context())
            // Converts sp to pixels with scaledDensity, then scales to the 512-unit canvas.
            return sp * 1F * context().resources.displayMetrics.scaledDensity * 512 / screenWidth
        }

        @JvmStatic
        fun web512PxToPhonePX(web512Px: Float): Float {
            return web512Px * 1F * DensityUtils.getScreenWidth(context()) / 512
        }

        /** A style's font size (512-unit canvas) in phone sp, kept within the editor's range. */
        @JvmStatic
        fun convertFontSize(fontSize: Float): Float =
            web512PxToPhoneSp(fontSize).coerceIn(MIN_FONT_SIZE, MAX_FONT_SIZE)

        @JvmStatic
        fun web512PxToPhoneSp(web512Sp: Float): Float {
            // With a 1080 px screen and scaledDensity 3, DEFAULT_FONT_SIZE 52 gives 52*1080/512/3
            // = 36.5625 sp, which is inside the range clamped by convertFontSize.
            return web512Sp * 1F * DensityUtils.getScreenWidth(context()) / 512 / context().resources.displayMetrics.scaledDensity
        }
    }
}
