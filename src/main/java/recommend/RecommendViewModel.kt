/*
 * Loads related stickers through one of two callback sources and turns them into list items for a
 * recommendation view. Each loader wraps a callback in suspendCoroutine. It resumes with filtered
 * items on success or with null on failure. filterStickers drops owned stickers and the sticker
 * being viewed. The sticker or relatedSource field has to be set before the matching loader is
 * called.
 */
package recommend

import androidx.lifecycle.ViewModel
import app.sticker.StickerRelatedRequest
import app.sticker.api.OnlineStickerApi
import app.sticker.items.OnlineStickerItem
import app.sticker.items.StickerItem2
import callback.Callback
import com.bratelio.sticker.moudle.detail.SimpleSticker
import com.bratelio.sticker.pojo.OnlineSticker
import helper.OnlineStickerFilter
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RecommendViewModel : ViewModel() {

    var stickerId: String? = null
    /**
     * Read by loadStickersForSticker for the request's first argument and for the id to exclude.
     */
    var sticker: SimpleSticker? = null
    var relatedSource: StickerRelatedRequest? = null

    /**
     * Returns null for a null result. Otherwise OnlineStickerFilter.removeOwnedStickers receives
     * the list itself, with sizes logged before and after, and entries whose id equals stickerId
     * are skipped. For example, 10 results with 2 removed as owned and 1 matching give 7 items.
     */
    private fun filterStickers(
        result: MutableList<OnlineSticker>?,
        stickerId: String
    ): List<StickerItem2<*>>? {
        if (null == result)
            return null
        Logger.log("RecommendViewModel", "filterList apply original size = ${result.size}")
        OnlineStickerFilter.removeOwnedStickers(result)
        Logger.log("RecommendViewModel", "filterList apply eliminate size = ${result.size}")
        //remove same
        val others = result.filter { it.id != stickerId }
        val items = ArrayList<StickerItem2<*>>(others.size)
        for (item in others) {
            Logger.log("RecommendViewModel", "filterList map")
            items += OnlineStickerItem(item)
        }
        return items
    }

    /**
     * The callback must call exactly one of onSuccess or onFailure, and only once; resuming the
     * continuation a second time throws IllegalStateException.
     */
    suspend fun loadStickersForSticker(): List<StickerItem2<*>>? =
        suspendCoroutine { continuation ->
            Logger.log("RecommendViewModel", "loadRelatedStickers")
            OnlineStickerApi.loadStickersForTab(
                sticker?.hashCode()?.toString(),
                "OnResume", 7,
                "", false, true,
                false, object : Callback<OnlineSticker>() {
                    override fun onSuccess(
                        isCache: Boolean,
                        isReload: Boolean,
                        result: MutableList<OnlineSticker>?
                    ) {
                        Logger.log(
                            "RecommendViewModel",
                            "loadNewStickers succ result size = ${result?.size ?: 0}"
                        )
                        // When sticker is null there is no id, so "" is passed as the id to
                        // exclude.
                        val stickerId = sticker?.id ?: ""
                        continuation.resume(filterStickers(result, stickerId))
                    }

                    override fun onFailure(result: MutableList<OnlineSticker>?, msg: String?) {
                        Logger.log("RecommendViewModel", "loadNewStickers fail msg = $msg")
                        continuation.resume(null)
                    }

                })
        }

    suspend fun loadStickersForSource(): List<StickerItem2<*>>? =
        suspendCoroutine { continuation ->
            Logger.log("RecommendViewModel", "loadRelatedStickers")
            // When relatedSource is null, send is not called, so nothing resumes the continuation
            // and the caller stays suspended.
            relatedSource?.send(object : Callback<OnlineSticker>() {
                override fun onSuccess(
                    isCache: Boolean,
                    isReload: Boolean,
                    result: MutableList<OnlineSticker>?
                ) {
                    Logger.log(
                        "RecommendViewModel",
                        "loadRelatedStickers succ result size = ${result?.size ?: 0}"
                    )
                    // The id to exclude is read from relatedSource when the callback fires, not
                    // when the request was sent.
                    val stickerId = relatedSource?.getStickerId() ?: ""
                    continuation.resume(filterStickers(result, stickerId))
                }

                override fun onFailure(result: MutableList<OnlineSticker>?, msg: String?) {
                    Logger.log("RecommendViewModel", "loadRelatedStickers fail msg = $msg")
                    continuation.resume(null)
                }
            })
        }
}
