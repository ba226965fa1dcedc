/*
 * Loads pages of online sticker packs for one tag by turning the callback-based
 * OnlinePackApi.loadTabPacks into a flow and taking its first list. Page keys are pack
 * identifiers, and a null key or the refresh sentinel asks for the first page. Thrown errors, or a
 * callback that ends without a list, come back as LoadResult.Error.
 */
package sticker.pack.ui

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.sticker.api.OnlinePackApi
import callback.ListLoadCallback
import com.bratelio.sticker.pojo.OnlineStickerPack
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

class TagPackPagingSource(
    private val tag: String,
) : PagingSource<String, OnlineStickerPack>() {
    /**
     * Sentinel key; because getRefreshKey always returns it, a refresh reloads the first page with
     * the same-tab flag set.
     */
    val refreshKey = "REFRESH"

    override val jumpingSupported: Boolean
        get() = true

    override suspend fun load(params: LoadParams<String>): LoadResult<String, OnlineStickerPack> {
        return try {
            // If the channel closes without a list, first() throws and the catch returns an Error.
            // A full page of 18 packs passes its last identifier on as nextKey.
            val packs = loadPacks(params.key, tag).first()

            // A page smaller than 18 items is treated as the last one
            return LoadResult.Page(
                data = packs,
                prevKey = null,
                nextKey = if (packs.size < 18) null else packs.last().identifier
            )
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<String, OnlineStickerPack>): String = refreshKey

    private fun loadPacks(key: String?, tag: String) = callbackFlow<List<OnlineStickerPack>> {
        var callback: ListLoadCallback<OnlineStickerPack>? = object : ListLoadCallback<OnlineStickerPack> {
            override fun onSuccess(isNetData: Boolean, hasMore: Boolean, list: List<OnlineStickerPack>?) {
                list?.let { trySend(it) }
                channel.close()
            }

            override fun onFailure(
                packs: List<OnlineStickerPack>?,
                error: String?
            ) {
                // The error text is dropped; closing with nothing sent makes load report a
                // failure.
                channel.close()
            }

            // Left empty, so only onSuccess or onFailure ends the flow.
            override fun onUpdate(packs: List<OnlineStickerPack>?) {
            }
        }
        // Null key gives a refresh without the same-tab flag, "REFRESH" sets both flags, and a
        // pack identifier sets neither.
        val isRefresh = key == null || key == refreshKey
        val isSameTab = key == refreshKey
        OnlinePackApi.loadTabPacks(
            hashCode().toString(),
            "OnResume",
            isRefresh,
            isSameTab,
            tag,
            false,
            callback
        )
        // Drop the callback reference once the flow is closed
        awaitClose { callback = null }
    }
}
