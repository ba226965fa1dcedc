/*
 * Fetches pages of online stickers from several server endpoints and turns each response body into
 * a list of OnlineSticker through parseStickers. Each Flow-returning method wraps the
 * callback-based HttpApiHelper.getAsync in a callbackFlow. Its listener sends either the parsed
 * list or an empty list, then closes the channel, so the flow emits at most one list and
 * completes. requestStickersByTags builds its query string by hand, while the other requests pass
 * a parameter map. Where a limit is sent, it is 18.
 */
package app.tag

import app.config.RemoteConfigManager
import app.media.CollectionUtils
import app.media.StringUtils
import app.permission.model.StickerPrefs
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.calrolin.common.data.JsonModels
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.moudle.tag.data.PrideDor
import com.bratelio.sticker.pojo.OnlineSticker
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object TagsRepository {
    /**
     * Builds a Gson instance whose exclusion strategy leaves the named fields at their defaults,
     * parses the JSON into a list, then passes that same list to removeNulls before returning it.
     */
    fun parseStickers(jsonStr: String): List<OnlineSticker> {
        val stickers: List<OnlineSticker> = JsonModels.createModels(
            jsonStr, OnlineSticker::class.java,
            GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
                // These fields are not read from the server response
                override fun shouldSkipField(f: FieldAttributes): Boolean {
                    // The match is by field name alone, so a field called updateTime, author or
                    // area is skipped in any class Gson reaches while parsing, nested types
                    // included.
                    return StringUtils.equalsAny(f.name, "updateTime", "author", "area")
                }

                override fun shouldSkipClass(clazz: Class<*>): Boolean {
                    // Returning false means no whole type is excluded; only the fields named above
                    // are filtered.
                    return false
                }
            }).create())
        CollectionUtils.removeNulls(stickers)
        return stickers
    }

    /**
     * The query is appended to the path directly, with one tags entry per distinct tag in
     * first-seen order; for example, page 2 with tags a, b, a gives
     * "?limit=18&page=2&client_ver=<version>&tags=a&tags=b", and an empty list sends no tags
     * entry.
     */
    fun requestStickersByTags(pageIndex: Int, tagList: List<String?>, listener: ResultCallback<Result>) {
        val args = StringBuilder()
        args.append("?")
        val pageSize = 18
        args.append("limit=" + pageSize)
        args.append("&page=" + pageIndex)
        args.append("&client_ver=" + RemoteConfigManager.getInstance().clientVersion)
        for (tag in tagList.distinct()) {
            args.append("&tags=" + tag)
        }
        HttpApiHelper.getAsync("/r/s/stickers/list/multiAITag$args", callback = listener)
    }

    fun getStickers4Tags(pageIndex: Int, tagList: List<String?>): Flow<List<OnlineSticker>> {
        // Each collection runs this block again, so every collector triggers its own request; the
        // result of trySend is not checked.
        return callbackFlow<List<OnlineSticker>> {
            val listener: ResultCallback<Result> =
                object : ResultCallback<Result> {
                    override fun onFailure(result: Result) {
                        // A failed request becomes an empty list, so a collector sees the same
                        // value for a failure as for a page with no stickers.
                        trySend(ArrayList())
                        channel.close()
                    }

                    override fun onSuccess(result: Result) {
                        val stickers = parseStickers(result.content)
                        trySend(stickers)
                        channel.close()
                    }
                }
            // Closing the channel is left to the listener; until one of its callbacks runs, the
            // flow stays open.
            requestStickersByTags(pageIndex, tagList, listener)
            // The callbacks close the channel once the request has finished
            awaitClose { channel }
        }
    }

    /**
     * Pages by the after cursor rather than by page number; a null cursor is sent as an empty
     * string.
     */
    fun getTabsSticker(tag: String, after: String?): Flow<List<OnlineSticker>> {
        return callbackFlow<List<OnlineSticker>> {
            val listener: ResultCallback<Result> =
                object : ResultCallback<Result> {
                    override fun onFailure(result: Result) {
                        trySend(ArrayList())
                        channel.close()
                    }

                    override fun onSuccess(result: Result) {
                        val stickers = parseStickers(result.content)
                        trySend(stickers)
                        channel.close()
                    }
                }
            val params: MutableMap<String, Any> = HashMap()
            params["after"] = after ?: ""
            params["client_ver"] = RemoteConfigManager.getInstance().clientVersion
            val pageSize = 18
            params["limit"] = pageSize
            // anim is always sent as 0 from this method.
            val needAnimSticker = 0
            params["anim"] = needAnimSticker
            params["tag"] = tag
            params["lang"] = RemoteConfigManager.getInstance().contentLang
            HttpApiHelper.getAsync("/r/t/tabs/stickers", params, callback = listener)
            // awaitClose suspends the producer until a callback closes the channel or the
            // collector cancels; its block only references the channel and releases nothing.
            awaitClose { channel }
        }
    }

    /**
     * Same request shape as the AI-tag search below, except that the tag goes under "tag" and a
     * different endpoint is used; day comes from StickerPrefs.getActiveDays.
     */
    fun getStickers4TagsTab(pageIndex: Int, tag: String): Flow<List<OnlineSticker>> {
        return callbackFlow<List<OnlineSticker>> {
            val listener: ResultCallback<Result> =
                object : ResultCallback<Result> {
                    override fun onFailure(result: Result) {
                        trySend(ArrayList())
                        channel.close()
                    }

                    override fun onSuccess(result: Result) {
                        val stickers = parseStickers(result.content)
                        trySend(stickers)
                        channel.close()
                    }
                }
            val params: MutableMap<String, Any> = HashMap()
            params["tag"] = tag
            params["lang"] = RemoteConfigManager.getInstance().contentLang
            val pageSize = 18
            params["limit"] = pageSize
            params["page"] = pageIndex
            val needAnimSticker = 0
            params["anim"] = needAnimSticker
            params["day"] = StickerPrefs.getActiveDays()
            HttpApiHelper.getAsync("/r/s/stickers/list/tags/tab", params, callback = listener)
            awaitClose { channel }
        }
    }

    /**
     * The AI tag is sent as the keyword parameter, paged with limit 18 and the given page index.
     */
    fun getStickers4AiTagStickerSearch(pageIndex: Int, aiTag: String): Flow<List<OnlineSticker>> {
        return callbackFlow<List<OnlineSticker>> {
            val listener: ResultCallback<Result> =
                object : ResultCallback<Result> {
                    override fun onFailure(result: Result) {
                        trySend(ArrayList())
                        channel.close()
                    }

                    override fun onSuccess(result: Result) {
                        val stickers = parseStickers(result.content)
                        trySend(stickers)
                        channel.close()
                    }
                }
            val params: MutableMap<String, Any> = HashMap()
            params["keyword"] = aiTag
            params["lang"] = RemoteConfigManager.getInstance().contentLang
            val pageSize = 18
            params["limit"] = pageSize
            params["page"] = pageIndex
            val needAnimSticker = 0
            params["anim"] = needAnimSticker
            params["day"] = StickerPrefs.getActiveDays()
            HttpApiHelper.getAsync("/r/s/stickers/list/aiTagSearch", params, callback = listener)
            awaitClose { channel }
        }
    }

    /**
     * No limit or lang is sent here, only the page and client version, and the path is built from
     * the current user id.
     */
    fun getMyTagStickers(pageIndex: Int): Flow<List<OnlineSticker>> {
        return callbackFlow<List<OnlineSticker>> {
            val listener: ResultCallback<Result> =
                object : ResultCallback<Result> {
                    override fun onFailure(result: Result) {
                        trySend(ArrayList())
                        channel.close()
                    }

                    override fun onSuccess(result: Result) {
                        val stickers = parseStickers(result.content)
                        trySend(stickers)
                        channel.close()
                    }
                }
            val params: MutableMap<String, Any> = HashMap()
            params["page"] = pageIndex
            params["client_ver"] = RemoteConfigManager.getInstance().clientVersion
            // For example, a user id of 42 gives "/r/u/users/42/tagStickers".
            val url = "/r/u/users/" + UserManager.getInstance().userId + "/tagStickers"
            HttpApiHelper.getAsync(url, params, callback = listener)
            awaitClose { channel }
        }
    }

    /**
     * Returns the list held by PrideDorConfig directly, with no network request and no Flow.
     */
    fun getNewUserTags(): List<PrideDor> {
        return PrideDorConfig.tags
    }
}
