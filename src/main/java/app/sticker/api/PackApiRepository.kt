/*
 * Turns the callback-based trending pack loader into a Flow that emits one Triple of cache flag,
 * load-more flag and items and then completes, or fails with the error message.
 */
package app.sticker.api

import callback.ListLoadCallback
import com.bratelio.sticker.pojo.OnlineStickerPack
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * 贴纸包
 */
object PackApiRepository {

    /** 贴纸包请求流 */
    fun fetchTabsTrending(portal: String, action: String, fetchCount: Boolean, showThumb: Boolean): Flow<Triple<Boolean, Boolean, List<OnlineStickerPack>>> {
        return callbackFlow<Triple<Boolean, Boolean, List<OnlineStickerPack>>> {
            OnlinePackApi.loadOnlinePackList(
                portal,
                action,
                fetchCount,
                showThumb,
                "/r/p/tabs/trendings",
                null,
                null,
                0,
                false,
                object : ListLoadCallback<OnlineStickerPack> {
                    override fun onLoaded(cacheData: Boolean, loadMore: Boolean, items: List<OnlineStickerPack>) {
                        // The channel closes after the first onLoaded, so any later delivery is
                        // dropped and the flow completes.
                        trySend(Triple(cacheData, loadMore, items))
                        channel.close()
                    }

                    // Progress updates are ignored; only the final load reaches the collector.
                    override fun onProgress(items: List<OnlineStickerPack>) {}
                    override fun onError(oldList: List<OnlineStickerPack>?, msg: String?) {
                        channel.close(Throwable(msg))
                    }
                }
            )
            // Suspends until a callback closes the channel; each new collection starts a fresh
            // request.
            awaitClose()
        }
    }
}
