/*
 * Starts a coroutine in the given scope that fetches one sticker's info by id on the IO dispatcher
 * and stores it in a snapshot map, so composables reading that map recompose when the entry
 * arrives.
 */
package mine.favorites

import app.sticker.api.OnlineStickerApi
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bratelio.sticker.pojo.OnlineSticker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LaunchStickerLoad(
    private val scope: CoroutineScope,
    private val cache: SnapshotStateMap<String, OnlineSticker>,
    private val stickerId: String
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Fetch off the caller's dispatcher and cache the sticker when one comes back
            val sticker = withContext(Dispatchers.IO) {
                OnlineStickerApi.fetchStickerInfo(stickerId, 8000L)
            }
            // A null result leaves the map unchanged, including any entry already stored for this
            // id.
            if (sticker != null) cache[stickerId] = sticker
        }
    }
}
