/*
 * Loads the current user's downloaded stickers from the server as a Flow of lists.
 * getDownloadStickers builds the query parameters and starts an async GET through HttpApiHelper.
 * Its callback turns the response body into stickers with parseStickers, sends that single list
 * and closes the channel. A failure closes the channel without sending anything. getUserId
 * supplies the user segment of the request path.
 */
package data.mine

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.calrolin.common.data.JsonModels
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.pojo.OnlineSticker
import app.config.RemoteConfigManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.Logger
import app.permission.model.StickerPrefs
import app.media.StringUtils

object MineRepository {

    /**
     * Treats the id "fake_id" as having no user and returns null; any other id is returned as is.
     */
    fun getUserId(): String? {
        return if (UserManager.getInstance().userId.equals("fake_id")) {
            null
        } else UserManager.getInstance().userId
    }

    private fun parseStickers(content: String): List<OnlineSticker> {
        // Gson skips the fields named updateTime, author and area, so those stay at their defaults
        // on each parsed OnlineSticker.
        val models = JsonModels.createModels(
            content,
            OnlineSticker::class.java, GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean {
                    return StringUtils.equalsAny(
                        f.name,
                        "updateTime", "author","area"
                    )
                }

                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }
            }).create()
        )
        (models)?.let {
            // Drops null entries in place, so the returned list holds only non-null stickers.
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.remove()
                }
            }
        }
        Logger.debug("MineRepository", "buildResults: " + models!!.size)
        return models
    }

    // 获取用户下载的贴纸
    fun getDownloadStickers(lastId: String? = null, pageSize: Int = 18): Flow<List<OnlineSticker>> {
        // Each collection sends its own request and gets at most one list before the flow
        // completes.
        return callbackFlow {
            var resultCollections: ResultCallback<Result>? = object : ResultCallback<Result> {
                override fun onSuccess(result: Result) {
                    Logger.debug("MineRepository", "resultCollections: " + result.getContent())
                    val list: List<OnlineSticker> = parseStickers(result.getContent())
                    Logger.debug("MineRepository", "resultCollections rr: $result")
                    trySend(list)
                    // Closing right after trySend ends the flow after one page; the collector must
                    // collect again, with a new lastId, for more.
                    channel.close()
                }

                override fun onFailure(result: Result?) {
                    // On failure collectors see normal completion with no items, not an exception.
                    channel.close()
                }
            }

            val params = LinkedHashMap<String, Any?>()
            params["client_ver"] = RemoteConfigManager.getInstance().versionCode
            params["limit"] = pageSize
            params["day"] = StickerPrefs.getActiveDays()
            // "after" is the paging cursor; on the first page it is left out entirely.
            if (lastId != null) {
                params["after"] = lastId
            }

            val url = "/r/u/users/${getUserId()}/downloaded/stickers"

            HttpApiHelper.getAsync(url, params, callback = resultCollections!!)

            // Keeps the producer suspended until a callback closes the channel or the collector
            // cancels, then drops the callback reference.
            awaitClose {
                resultCollections = null
            }
        }
    }


}
