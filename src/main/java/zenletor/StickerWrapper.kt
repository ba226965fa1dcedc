/*
 * Wraps a sticker, pack or file in the saver class matched to its runtime type and stores
 * watermark unlocks. wrapWithUnlock picks the subclass and also writes the unlock flag to one
 * companion field. All wrappers share that field, and each later wrap call overwrites it. Unlock
 * state itself is kept per unlockId in a stored set under one fixed preference key, so it persists
 * beyond the wrapper.
 */
package zenletor

import com.bratelio.sticker.moudle.detail.SimpleSticker
import com.bratelio.sticker.pojo.MixSticker
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.bratelio.sticker.pojo.StickerPack
import com.bratelio.sticker.pojo.VirtualSticker
import com.bratelio.sticker.pojo.WASticker
import java.io.File
import app.session.Prefs
import app.saver.FallbackSaver
import app.saver.LocalPathStickerSaver
import app.saver.MixStickerSaver
import app.saver.OnlinePackSaver
import app.saver.OnlineStickerSaver
import app.saver.SimpleStickerSaver
import app.saver.StickerFile
import app.saver.StickerPackSaver
import app.saver.VirtualStickerSaver
import app.saver.WAStickerSaver

abstract class StickerWrapper<INPUT>(
    protected val value: INPUT
) {
    /**
     * Id under which the watermark unlock of this item is stored
     */
    protected abstract val unlockId: String

    /**
     * Reads the shared companion value at access time, so it reflects the most recent wrap call,
     * not the one that created this wrapper.
     */
    protected val cachedUnlock: Boolean?
        get() = Companion.cachedUnlock

    fun isUnlocked(): Boolean = isWatermarkUnlocked(unlockId)

    /**
     * Returns the same wrapper so calls can be chained, e.g. wrap(sticker).unlock().save().
     */
    fun unlock(): StickerWrapper<*> {
        setWatermarkUnlocked(unlockId)
        return this
    }

    abstract fun save(filesCallback: ((Boolean, List<File>) -> Unit)? = null)

    companion object {
        private var cachedUnlock: Boolean? = null

        @JvmStatic
        fun wrap(value: Any): StickerWrapper<*> {
            // Same as wrapWithUnlock with the unlock flag set to false.
            return wrapWithUnlock(value)
        }

        @JvmStatic
        fun wrapWithUnlock(value: Any, unlock: Boolean? = false): StickerWrapper<*> {
            cachedUnlock = unlock
            // The first matching type wins, and a value of any other type goes to FallbackSaver
            // instead of failing.
            return when (value) {
                is OnlineSticker -> OnlineStickerSaver(value)
                is VirtualSticker -> VirtualStickerSaver(value)
                is OnlineStickerPack -> OnlinePackSaver(value)
                is WASticker -> WAStickerSaver(value)
                is StickerPack -> StickerPackSaver(value)
                is MixSticker -> MixStickerSaver(value)
                is SimpleSticker -> SimpleStickerSaver(value)
                is StickerFile -> LocalPathStickerSaver(value)
                else -> FallbackSaver(value)
            }
        }

        fun isWatermarkUnlocked(unlockId: String): Boolean {
            // True only if this exact id was added earlier through setWatermarkUnlocked.
            return Prefs.getInstance().hasValue("key_unlock_water_mark_items", unlockId)
        }

        fun setWatermarkUnlocked(unlockId: String) {
            Prefs.getInstance().addValue("key_unlock_water_mark_items", unlockId)
        }
    }
}
