/*
 * Adds or removes a sticker id in the selection, refusing any tap that would mix animated and
 * static stickers according to each sticker's anim value.
 */
package mine.favorites

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import core.AppContext
import com.bratelio.sticker.pojo.OnlineSticker
import app.media.ToastUtils

internal class ToggleStickerSelection(
    private val cache: SnapshotStateMap<String, OnlineSticker>,
    private val stickerId: String,
    private val selectedIds: SnapshotStateList<String>
) : () -> Unit {
    override fun invoke() {
        // A tapped sticker that is not in the cache leaves the selection unchanged.
        val sticker = cache.get(stickerId)
        if (sticker != null) {
            if (!selectedIds.isEmpty()) {
                // Only the first pick is compared with the tapped sticker.
                val firstPick = cache.get(selectedIds.first())
                // A first pick missing from the cache also makes the tap do nothing.
                if (firstPick != null) {
                    // anim above zero counts as animated, so anim 2 against anim 0 differs and the
                    // tap is refused with a toast.
                    if ((firstPick.anim > 0) != (sticker.anim > 0)) {
                        ToastUtils.showShort(AppContext.context, "Can not mix anim and static stickers")
                        return
                    }
                } else return
            }
            if (selectedIds.contains(stickerId)) selectedIds.remove(stickerId) else selectedIds.add(
                stickerId
            )
        }
    }
}
