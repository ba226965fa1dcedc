/*
 * Fetches meme stickers from the server as a one-shot Flow. loadMemeList builds the query, starts
 * an async GET and suspends in awaitClose. The success callback parses the body with
 * parseMemeList, emits the list once and closes the channel. The failure callback closes the
 * channel without emitting, so collectors just see completion.
 */
package lordalio

import app.config.RemoteConfigManager
import app.media.CollectionUtils
import app.permission.model.StickerPrefs
import com.google.gson.Gson
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.moudle.maker.anim.entity.LanviRixEntity
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.Logger
import typetoken.TypeToken

class MemeRepository {

    /**
     * Subclassing keeps List<LanviRixEntity> as the runtime type handed to Gson.
     */
    private class MemeListTypeToken : TypeToken<List<LanviRixEntity>>()

    private var cacheVersion = 1

    fun parseMemeList(jsonStr: String): List<LanviRixEntity> {
        // The type read from the subclass keeps the element type, so Gson builds LanviRixEntity
        // objects instead of generic maps.
        val listType = MemeListTypeToken().type
        return Gson().fromJson<List<LanviRixEntity>>(jsonStr, listType).apply {
            CollectionUtils.removeNulls(this)
        }
    }

    fun loadMemeList(tag: String?): Flow<List<LanviRixEntity>> = callbackFlow{
        Logger.d("EmojiRepository", "load start")
        val param = mutableMapOf<String, Any>(
            "limit" to 50
        )

        // A null or empty tag leaves the key out entirely, so the request carries no tag filter.
        if (!tag.isNullOrEmpty()) {
            param["tag"] = tag
        }
        param["client_ver"] = RemoteConfigManager.getInstance().versionCode
        param["day"] = StickerPrefs.getActiveDays()
        Logger.d("EmojiRepository", "load get")
        try {
            HttpApiHelper.getAsync("/r/s/stickers/list/memes", param, null, callback = object : ResultCallback<Result> {
                override fun onFailure(result: Result) {
                    Logger.d("EmojiRepository", "load onFailed error = ${result.msg} ${result.error}")
                    channel.close()
                }

                override fun onSuccess(result: Result) {
                    Logger.d("EmojiRepository", "load onSuccess")
                    // A malformed body becomes an empty list that is still emitted, so a collector
                    // sees [] for both a parse failure and an empty reply.
                    val data = kotlin.runCatching {
                        parseMemeList(result.content)
                    }.getOrDefault(arrayListOf())
                    Logger.d("EmojiRepository", "return emoji data = ${data.size}")
                    trySend(data)
                    channel.close()
                }
            })
        } catch (e: Throwable) {}
        // Suspends until one of the callbacks closes the channel or the collector cancels.
        awaitClose()
    }

    companion object
}
