/*
 * Fetches one page of online sticker templates from "/r/s/tabs/templates" and exposes it as a Flow
 * that emits at most one list and then completes. Request parameters come from the optional
 * cursor, the page counter, the remote config version code and the active day count. The HTTP
 * callback parses the JSON with a Gson that skips three fields, replaces the shared stickers list,
 * and then closes the channel. The page field is shared across calls: a null cursor resets it to 1
 * and each success increments it, so a load-more call only reaches a later page after an earlier
 * one has succeeded.
 */
package app.emotion

import app.config.RemoteConfigManager
import app.media.CollectionUtils
import app.media.StringUtils
import app.permission.model.StickerPrefs
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.calrolin.common.data.JsonModels
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.pojo.OnlineSticker
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class EmotionRepository {

    /**
     * Holds only the most recent page; each success clears it and refills it rather than
     * appending.
     */
    val stickers = mutableListOf<OnlineSticker>()
    /**
     * Page number sent with the next request; it persists between loadStickers calls on the same
     * instance.
     */
    var page = 1

    companion object

    /**
     * Each collection sends one request, and awaitClose keeps the flow open until a callback
     * closes the channel; onFailure closes it without emitting anything.
     */
    fun loadStickers(loadMore: String? = null): Flow<List<OnlineSticker>> = callbackFlow {
        val limit = mutableMapOf<String, Any>("limit" to 50, "anim" to 0)

        // Example: loadMore = "x" adds after=x and keeps the current page, while null omits
        // "after" and restarts at page 1.
        loadMore?.let { limit["after"] = it }
        if (loadMore == null) {
            page = 1
        }
        limit["page"] = page
        limit["client_ver"] = RemoteConfigManager.getInstance().versionCode
        limit["day"] = StickerPrefs.getActiveDays()

        try {
            HttpApiHelper.getAsync("/r/s/tabs/templates",
                limit, cache = false, callback = object : ResultCallback<Result> {
                    override fun onSuccess(result: Result) {
                        // Incremented before parsing, so a response that fails to parse still
                        // advances the page.
                        page++

                        val newStickers = try {
                            parseStickers(result.`content`)
                        } catch (e: Throwable) {
                            ArrayList()
                        }

                        stickers.clear()
                        stickers.addAll(newStickers)

                        trySend(newStickers)
                        // Closing right after the single send completes the flow for its
                        // collector.
                        channel.close()
                    }

                    override fun onFailure(result: Result) {
                        channel.close()
                    }
                })
        } catch (e: Throwable) {
        }
        awaitClose { }
    }

    /**
     * Builds a new Gson on every call and drops null entries from the parsed list before returning
     * it.
     */
    private fun parseStickers(content: String): List<OnlineSticker> {
        val gson = GsonBuilder()
            .setExclusionStrategies(FieldExclusionStrategy())
            .create()
        val stickers = JsonModels.createModels(content, OnlineSticker::class.java, gson)
        CollectionUtils.removeNulls(stickers)
        return stickers
    }

    /**
     * Skips any field named updateTime, author or area on every class during parsing, so those
     * fields keep their default values; no whole class is ever skipped.
     */
    private class FieldExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            return StringUtils.equalsAny(f.name, "updateTime", "author", "area")
        }

        override fun shouldSkipClass(c: Class<*>?): Boolean {
            return false
        }
    }
}
