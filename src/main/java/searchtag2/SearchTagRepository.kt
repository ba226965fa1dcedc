/*
 * Wraps one asynchronous HTTP request for tag search results in a Flow that emits a single list
 * and then closes. On success, the callback parses the body with Moshi into SearchTagTabEntity
 * items. A request failure, a parse exception or a null parse result each become an empty list, so
 * the flow still emits in those cases.
 */
package searchtag2

import android.util.Log
import app.config.RemoteConfigManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.moudle.search.tag.tab.model.OnlineStickerAdapter
import com.bratelio.sticker.moudle.search.tag.tab.model.SearchTagTabEntity
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SearchTagRepository {
    fun fetchTags(
        keyword: String,
        pageSize: Int = 6,
        page: Int = 1,
    ): Flow<List<SearchTagTabEntity>> = callbackFlow {
        val listener = object : ResultCallback<com.bratelio.sticker.http.Result> {
            override fun onFailure(result: com.bratelio.sticker.http.Result?) {
                trySend(mutableListOf())
                channel.close()
            }

            override fun onSuccess(result: com.bratelio.sticker.http.Result) {
                val response = runCatching {
                    val json = result.content
                    // A new Moshi instance with OnlineStickerAdapter registered is built for each
                    // response.
                    val moshi = Moshi.Builder().add(OnlineStickerAdapter()).build()
                    val adapter = moshi.adapter<List<SearchTagTabEntity>>(
                        Types.newParameterizedType(
                            List::class.java,
                            SearchTagTabEntity::class.java,
                        ),
                    )
                    // fromJson returns null for a JSON null body, and that case falls through to
                    // the empty list below.
                    adapter.fromJson(json)
                }
                response.exceptionOrNull()?.let {
                    Log.d(TAG, "onSuccess: ${it.stackTraceToString()}")
                }
                trySend(response.getOrNull() ?: mutableListOf())
                // Closing the channel after the one send lets awaitClose return, which completes
                // the flow.
                channel.close()
            }
        }
        val parameters = mapOf(
            "keyword" to keyword,
            "limit" to pageSize,
            "page" to page,
            "lang" to RemoteConfigManager.instance.contentLang,
        )
        HttpApiHelper.getAsync("/r/s/stickers/list/tags", parameters, callback = listener)
        // Suspends until the channel closes. callbackFlow throws if its block ends before the
        // channel is closed.
        awaitClose {}
    }

    companion object {
        private const val TAG = "SearchTagTabRepository"
    }
}
