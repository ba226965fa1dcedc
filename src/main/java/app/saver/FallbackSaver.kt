/*
 * Wraps any value as a saver whose save always reports failure with no files, keyed by the current
 * time in milliseconds.
 */
package app.saver

import java.io.File
import zenletor.StickerWrapper

class FallbackSaver(any: Any) : StickerWrapper<Any>(any) {
    override val unlockId: String
        get() = System.currentTimeMillis().toString()

    override fun save(callback: ((Boolean, List<File>) -> Unit)?) {
        callback?.invoke(false, emptyList())
    }

}
