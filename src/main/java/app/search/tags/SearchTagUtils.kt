/*
 * Fetches recommended search tags from the server as a one-shot Flow and records where a search
 * started. requestSearchItems sends an asynchronous GET and keeps the callbackFlow open until
 * SearchItemsCallback closes it. On success the JSON body is decoded into tag entities and emitted
 * once; on failure the flow completes without a value.
 */
package app.search.tags

import app.config.RemoteConfigManager
import app.media.CollectionUtils
import app.permission.model.StickerPrefs
import app.session.Prefs
import com.google.gson.Gson
import typetoken.TypeToken
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.moudle.search.suggest.tag.SearchTagItemEntity
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose

object SearchTagUtils {
    private val path: String by lazy { "/r/t/tags/recommends" }

    private fun decodeTags(data: String): List<SearchTagItemEntity>{
        val tagItems = Gson()
            .fromJson<MutableList<SearchTagItemEntity>>(
                data,
                TagListTypeToken().type
            )
        CollectionUtils.removeNulls(tagItems)
        return tagItems
    }

    private class TagListTypeToken : TypeToken<List<SearchTagItemEntity>>()

    fun requestSearchItems(): Flow<List<SearchTagItemEntity>> = callbackFlow {
        /**
         * The request asks for at most MAX_TAG_COUNT tags and also sends the client version and
         * the active-day count.
         */
        val params = mapOf(
            "limit" to MAX_TAG_COUNT,
            "client_ver" to RemoteConfigManager.getInstance().getVersionCode(),
            "day" to StickerPrefs.getActiveDays()
        )

        HttpApiHelper.getAsync(path, params, null, false, 0L, SearchItemsCallback(this))
        /**
         * Suspends until the callback closes the producer; callbackFlow fails if its block returns
         * without this.
         */
        awaitClose()
    }

     fun recordSearchSource(where: String) {
        val prefs = Prefs.getInstance()
        // Overwrites the single stored value, so only the latest search source is kept.
        prefs.put("search_tag_where", where)
    }

    private  class SearchItemsCallback(private val producer: ProducerScope<List<SearchTagItemEntity>>) :
        ResultCallback<Result> {
        override fun onSuccess(result: Result) {
            // Any decoding error, including malformed JSON, becomes an empty list, so collectors
            // still receive exactly one value.
            val tagItems = try {
                decodeTags(result.getContent())
            } catch (_: Throwable) {
                null
            }
            producer.trySend(tagItems ?: ArrayList())
            producer.close()
        }

        override fun onFailure(result: Result) {
            // Closing without sending completes the flow with no emission, which collectors must
            // be ready to handle.
            producer.close()
        }
    }


    private const val MAX_TAG_COUNT = 10
}
