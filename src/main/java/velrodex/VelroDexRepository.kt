/*
 * Wraps a callback-based HTTP call for related packs in a Flow that emits one list and then
 * closes. getVelroDex builds query parameters for the given page and starts the async request.
 * Either callback sends one list into the channel and closes it, so collectors such as
 * firstOrNull() finish after that value. parsePacks turns the response body into packs with a Gson
 * instance that leaves out fields with certain names.
 */
package velrodex

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.calrolin.common.data.JsonModels
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.pojo.OnlineStickerPack
import app.media.StringUtils
import app.config.RemoteConfigManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class VelroDexRepository {
    fun parsePacks(jsonStr: String): List<OnlineStickerPack> {
        return JsonModels.createModels(
            jsonStr, OnlineStickerPack::class.java,
            GsonBuilder().setExclusionStrategies(FieldExclusionStrategy())
                .create()
        )
    }

    fun getVelroDex(packId: String, page: Int): Flow<List<OnlineStickerPack>> = callbackFlow {
        // Twelve packs per page; the page number comes from the caller, which counts from 1.
        val params = hashMapOf(
            "limit" to 12,
            "lang" to RemoteConfigManager.getInstance().getContentLang(),
            "page" to page,
        )
        HttpApiHelper.getAsync(
            "/r/p/packs/{packId}/relateds/tag".replace("{packId}", packId),
            params,
            callback = object : ResultCallback<Result> {
                override fun onFailure(result: Result) {
                    // A failure yields an empty list rather than an error, so the paging source
                    // treats it as the end of the data.
                    trySend(emptyList())
                    channel.close()
                }

                override fun onSuccess(result: Result) {
                    // packs with fewer than 3 stickers are left out
                    val packs = parsePacks(result.content).filter { it.stickers.size >= 3 }
                    trySend(packs)
                    channel.close()
                }
            }
        )
        // callbackFlow requires awaitClose to keep the producer open until the callback closes the
        // channel; nothing needs releasing, so the block is empty.
        awaitClose {}
    }

    private class FieldExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            // Matches by field name alone, so these fields are skipped in every class Gson builds
            // here, nested ones included.
            return StringUtils.equalsAny(f.name, "updateTime", "author", "timestamp", "stickers")
        }

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }
    }
}
