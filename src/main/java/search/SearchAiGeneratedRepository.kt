/*
 * Fetches AI search data over HTTP and turns each callback-based request into a Flow.
 * getExpandWords parses the response body as a JSON string array into ExpandWords, or emits null
 * when parsing or the request fails. getTemplates parses stickers, keeps those whose template has
 * a text material and wraps each one in an OnlineStickerMix. Both methods build the callback
 * first, start HttpApiHelper.getAsync, and then suspend in awaitClose so the callback can still
 * send after getAsync returns.
 */
package search

import android.text.TextUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.pojo.OnlineStickerMix
import app.config.RemoteConfigManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import logging.Logger
import sticker.online.parseStickers
import searchmodel.ExpandWords

class SearchAiGeneratedRepository {

    companion object {
        private const val TAG = "SearchAiGeneratedReposi"
    }

    /**
     * Each collection issues one request. The single emission is ExpandWords wrapping the parsed
     * list, or null when the body is not a JSON array of strings, when parsing throws, or when the
     * request fails.
     */
    suspend fun getExpandWords(keyword: String): Flow<ExpandWords?> {
        return channelFlow {
            var request: ResultCallback<Result>? = object : ResultCallback<Result> {
                override fun onSuccess(result: Result) {
                    try {
                        Logger.d(
                            TAG,
                            "getExpandWords onSuccess: ${result.content}"
                        )
                        val moshi = Moshi.Builder().build()
                        val type = Types.newParameterizedType(
                            List::class.java,
                            String::class.java
                        )
                        val adapter = moshi.adapter<List<String>>(type)
                        // fromJson returns null for a literal JSON null body, and the let below
                        // turns that into a null emission rather than an ExpandWords.
                        val list = adapter.fromJson(result.content)
                        trySend(list?.let { ExpandWords(it) })
                    } catch (error: Throwable) {
                        trySend(null)
                    }
                }

                override fun onFailure(result: Result?) {
                    trySend(null)
                }
            }
            val ur = "/r/s/stickerStyles/tabs/aiExpandWords"

            // client_ver comes from the remote config version code, and limit is fixed at 8
            // whatever the caller passes.
            val map = mapOf(
                "client_ver" to RemoteConfigManager.getInstance().versionCode,
                "keyword" to keyword,
                "limit" to 8
            )
            HttpApiHelper.getAsync(ur, map, callback = request!!)
            // awaitClose keeps the producer suspended until the collector cancels, so the callback
            // registered above can still deliver. On close, the local reference is cleared.
            awaitClose {
                request = null
            }
        }
    }

    /**
     * limit only controls how many mixes are emitted: the default -1 trims the result to the first
     * 4, and any other value emits all of them. The request itself always sends limit 18 along
     * with the given page.
     */
    suspend fun getTemplates(
        keyword: String,
        limit: Int = -1,
        page: Int = 1,
    ): Flow<List<OnlineStickerMix>> {
        return channelFlow {
            val callback = object : ResultCallback<Result> {
                override fun onSuccess(result: Result) {
                    Logger.d(
                        TAG,
                        "getTemplates onSuccess: ${result.content}"
                    )
                    // Stickers are reversed before distinctBy, so when ids repeat, the last
                    // occurrence in the response is kept. A parse failure yields an empty list and
                    // so an empty emission.
                    val stickers = try {
                        parseStickers(result.content).asReversed()
                            .distinctBy { it.id }
                    } catch (e: Throwable) {
                        emptyList()
                    }
                    val mixes = mutableListOf<OnlineStickerMix>()
                    val textMixes = mutableListOf<OnlineStickerMix>()
                    // Stickers with no template, no materials, or no material equal to "text" are
                    // skipped through continue.
                    for (sticker in stickers) {
                        val textMaterial =
                            sticker.stickerTemplate?.materials?.firstOrNull { TextUtils.equals(it.material, "text") }
                                ?: continue
                        val mix = OnlineStickerMix(sticker, textMaterial, keyword)
                        textMixes.add(mix)
                    }
                    // Reversing back restores response order. For ids [a, b, a], the dedupe gives
                    // [a3, b], and this step gives [b, a3], where a3 is the third entry.
                    mixes.addAll(textMixes.asReversed().toList())
                    if (limit == -1) {
                        trySend(mixes.take(4))
                    } else {
                        trySend(mixes)
                    }
                    // Closing the channel after the single send ends the flow, so collectors
                    // complete.
                    channel.close()
                }

                override fun onFailure(result: Result?) {
                    trySend(mutableListOf())
                    channel.close()
                }
            }
            HttpApiHelper.getAsync(
                "/r/s/stickerStyles/tabs/aiTemplates",
                mapOf(
                    "keyword" to keyword,
                    "limit" to 18,
                    "page" to page
                ),
                callback = callback
            )
            awaitClose {
                channel
            }
        }

    }
}
