/*
 * Requests a user's published packs, parses the JSON reply into packs while skipping some fields,
 * drops one excluded pack and trims the rest to ten. Results reach the collector through
 * callbackFlow. Any failure, whether in the request or in parsing, is sent as an empty list rather
 * than as an error.
 */
package app.sameartist

import app.config.RemoteConfigManager
import app.media.AppConfig
import app.media.StringUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.calrolin.common.data.JsonModels
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.pojo.OnlineStickerPack
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlin.math.min

class SameArtistRepository {

    companion object {
        /**
         * Computed once on first access, so later config changes are not seen.
         */
        val enabled by lazy {
            RemoteConfigManager.getInstance().isOpenPdSameArtist || AppConfig.isDefaultMaterialsEnabled()
        }
    }

    private fun parseModels(content: String?): List<OnlineStickerPack> {
        return JsonModels.createModels(content, OnlineStickerPack::class.java, GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
            // Fields matched by name against these words are skipped during parsing.
            override fun shouldSkipField(f: FieldAttributes): Boolean = StringUtils.containsAny(f.name, "updateTime", "author", "timestamp", "stickers")

            override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
        }).create())
    }

    fun fetchPublishedPacks(userId: String, removedId: String) : Flow<List<OnlineStickerPack>> = callbackFlow {
        var listener: ResultCallback<Result>? = object : ResultCallback<Result> {

            override fun onFailure(result: Result?) {
                trySend(ArrayList())
            }

            override fun onSuccess(result: Result?) {
                runCatching {
                    val list = parseModels(result?.content).toMutableList()
                    // Removes every pack whose identifier equals removedId.
                    list.removeIf { it.identifier == removedId }

                    // For example, if 12 packs come back and 1 is removed, 11 remain, and the
                    // first 10 are sent.
                    val subList = list.subList(0, min(list.size, 10))
                    trySend(subList)
                }.onFailure {
                    trySend(ArrayList())
                }
            }
        }

        val baseUrl = "/r/u/users/{userId}/published/packs"
        val params = HashMap<String, Any>()
        params["limit"] = 12
        params["client_ver"] = RemoteConfigManager.getInstance().versionCode

        // The callback fires later and sends through trySend, which does not suspend.
        HttpApiHelper.getAsync(baseUrl.replace("{userId}", userId), params, callback = listener!!)

        // drop the callback reference once the collector goes away
        awaitClose { listener = null }
    }

}
