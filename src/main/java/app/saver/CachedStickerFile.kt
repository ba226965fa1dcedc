/*
 * Maps a file name in the app's private files directory to a key (every ".webp" removed) and an
 * absolute path.
 */
package app.saver

import core.AppContext
import java.io.File

class CachedStickerFile(private val fileName: String): StickerFile() {
    override val key: String
        get() = fileName.replace(".webp", "")

    override val path: String
        get() = File(AppContext.context.filesDir, fileName).absolutePath
}
