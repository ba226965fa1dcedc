/*
 * Builds, on the IO dispatcher, the list of local sticker files to offer. It takes names from
 * LocalStickerHelper minus the default stickers, adds MineLocalRepository ids as .webp names,
 * removes duplicates, and resolves each name in the app's files directory.
 */
package sticker.data

import android.net.Uri
import app.localdata.MineLocalRepository
import app.media.BitmapUtils
import com.bratelio.sticker.pack.update.model.LocalStickerEntity
import app.media.AppConfig
import core.AppContext
import helper.LocalStickerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class LocalStickerRepository {

    suspend fun getLocalStickerEntities(
        filterAnimated: Boolean,
        animated: Boolean,
        savedStickerNames: List<String>,
    ): List<LocalStickerEntity> {
        return withContext(Dispatchers.IO) {
            val localStickerData = mutableListOf<String>()
            val originLS = LocalStickerHelper.loadAllLocalStickers()
            val names = originLS.filter {
                !AppConfig.DEFAULT_STICKERS.contains(it)
            }
            localStickerData.addAll(names)
            val mineFiles = MineLocalRepository.getStickers().map { "${it.id}.webp" }
            localStickerData.addAll(mineFiles)
            // toSet keeps the first-seen order and drops any name present in both sources.
            val newNames = localStickerData.toSet().toList()
            val ls = mutableListOf<LocalStickerEntity>()
            for (name in newNames) {
                val file = File(AppContext.get().filesDir, name)
                val webpAnimated = BitmapUtils.isAnimated(file)
                // When filterAnimated is set, only files whose animation state equals animated are
                // kept; otherwise both kinds pass.
                if (filterAnimated && animated != webpAnimated) {
                    continue
                }
                val url = Uri.fromFile(file)
                // The last path segment is the file name, so stickers whose names appear in
                // savedStickerNames are skipped.
                val fileName = url.pathSegments.last()
                if (fileName in savedStickerNames) {
                    continue
                }
                ls.add(
                    LocalStickerEntity(
                        Uri.fromFile(file),
                        name,
                        isAnim = webpAnimated
                    )
                )
            }
            ls.toList()
        }
    }
}
