/*
 * Wraps a pack id and the shared selection list as a suspend function whose result, possibly null,
 * comes straight from PackHelper.loadPack.
 */
package bookmark

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.bratelio.sticker.pojo.StickerPack
import helper.PackHelper
import kotlinx.coroutines.CoroutineScope

internal class StickerPackLoader(
    private val packId: String,
    private val selectedIds: SnapshotStateList<String>,
) : suspend (CoroutineScope) -> StickerPack? {

    override suspend fun invoke(scope: CoroutineScope): StickerPack? {
        return PackHelper.loadPack(packId, selectedIds)
    }
}
