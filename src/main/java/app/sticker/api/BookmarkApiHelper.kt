/*
 * Talks to the remote bookmark service: it pages through bookmark lists and the stickers of one
 * bookmark, fetches or creates a single bookmark, subscribes the user, adds or removes stickers,
 * and records reported ids in Prefs. Both paged loaders share one protocol keyed by a
 * caller-chosen portal string. A portal is claimed in loadingPortals before a request and released
 * by whichever callback runs first. The next page's cursor is kept in queryIndexes and pageIndexes
 * only after a successful parse. The write calls are suspend functions that turn any thrown error
 * into false or null, and each has an async wrapper that launches it on GlobalScope and reports
 * through an optional lambda.
 */
package app.sticker.api

import android.util.Pair
import app.ads.feed.AdSession
import app.analytics.EventTracker
import app.media.CollectionUtils
import app.media.StringUtils
import app.session.Prefs
import callback.ListLoadCallback
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.calrolin.common.data.JsonModels
import com.calrolin.common.utils.ThreadUtils
import com.calrolin.usercenter.UserManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineBookmarkJsonAdapter
import com.bratelio.sticker.pojo.OnlineSticker
import helper.PresetAssetsHelper
import logging.Logger
import core.AppContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import locator.ServiceLocator
import tracking.EventBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.Collections

/**
 * Stateless apart from the three synchronized collections below, which both paged loaders share,
 * so a portal key used for a bookmark list and for a sticker list at once would block one of them
 * and overwrite the other's cursor.
 */
object BookmarkApiHelper {

    /**
     * Maps a portal to the id of the last item of its previous page, or to "end" once no further
     * page should be requested.
     */
    private val queryIndexes: MutableMap<String, String> = Collections.synchronizedMap(HashMap())
    /**
     * Maps a portal to the page number to send next; it is written together with queryIndexes on
     * each successful page.
     */
    private val pageIndexes: MutableMap<String, Int> = Collections.synchronizedMap(HashMap())
    /**
     * Portals with a request in flight; Set.add returning false is the duplicate-request guard,
     * and Set.remove returning false marks a late callback as already handled.
     */
    private val loadingPortals: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /**
     * Null, blank, malformed or non-list JSON all yield an empty list instead of an exception, so
     * callers only need an emptiness check.
     */
    private fun parseBookmarks(json: String?): List<OnlineBookmark> {
        if (json.isNullOrBlank()) {
            return ArrayList()
        }
        return try {
            val moshi: Moshi = Moshi.Builder()
                .add(OnlineBookmark::class.java, OnlineBookmarkJsonAdapter(Moshi.Builder().build()))
                .build()
            val type = Types.newParameterizedType(
                MutableList::class.java,
                OnlineBookmark::class.java
            )
            // A literal JSON null makes fromJson return null, and the !! then throws into the
            // catch, which also gives an empty list.
            moshi.adapter<MutableList<OnlineBookmark>>(type).fromJson(json)!!
        } catch (e: Throwable) {
            ArrayList()
        }
    }

    /**
     * Fields named updateTime and timestamp are left at their defaults when stickers are read from
     * cached JSON.
     */
    private fun parseStickers(json: String?): List<OnlineSticker> {
        val gson = GsonBuilder()
            .setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean {
                    return StringUtils.equalsAny(f.name, "updateTime", "timestamp")
                }

                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }
            }).create()
        return JsonModels.createModels(json, OnlineSticker::class.java, gson)
    }

    /**
     * Reads bundled bookmarks from the assets folder; any failure (missing asset, bad JSON) leaves
     * the result empty rather than throwing.
     */
    fun loadDefaultCollections(): List<OnlineBookmark> {
        val collections = ArrayList<OnlineBookmark>()
        try {
            val json = PresetAssetsHelper.withAssetPrefix("default_collections.json")
            val `is` =
                AppContext.getContext().getAssets().open(json)
            `is`.use {
                // The buffer is sized from available() and filled by a single read before the
                // bytes are decoded as a string.
                val buffer = ByteArray(`is`.available())
                `is`.read(buffer)
                collections.addAll(parseBookmarks(String(buffer)))
            }
        } catch (ignored: Throwable) {
        }
        return collections
    }

    /**
     * Returns the stored cursor and page only for load-more calls on a portal that has a cursor;
     * otherwise it returns an empty cursor and page 1. For example, after a page ending in item id
     * "x9" on page 1, a non-first call gets ("x9", 2), while firstInit always restarts at ("", 1).
     */
    private fun resolvePageCursor(portal: String, firstInit: Boolean): Pair<String, Int> {
        return if (queryIndexes[portal] != null && !firstInit) {
            Pair<String, Int>(queryIndexes[portal], pageIndexes[portal])
        } else {
            Pair<String, Int>("", 1)
        }
    }

    /**
     * Builds a page from the cached response for the same path and params, falling back to the
     * bundled defaults when the cache is empty or unparsable.
     */
    private fun loadBookmarkPage(
        path: String,
        param: Map<String, Any>
    ): MutableList<OnlineBookmark> {
        val json: String? = HttpApiHelper.getCached(path, param, null, true)
        val bookmarks: MutableList<OnlineBookmark> = ArrayList<OnlineBookmark>()
        if (!StringUtils.isEmpty(json)) {
            bookmarks.addAll(parseBookmarks(json))
        }
        if (CollectionUtils.isEmpty(bookmarks)) {
            bookmarks.addAll(loadDefaultCollections())
        }
        return bookmarks
    }

    /**
     * Errors from the event call or the callback are swallowed so a preview can never break the
     * loading flow that scheduled it.
     */
    private fun notifyPreviewPacks(
        callback: ListLoadCallback<OnlineBookmark>?,
        previewPacks: List<OnlineBookmark>
    ) {
        try {
            EventTracker.sendEvent("Api_Pack_Request_Preview_Succ")
            callback!!.onPreviewPacks(previewPacks)
        } catch (e: Throwable) {
        }
    }

    /**
     * Loads one page of bookmark tabs for a portal. firstInit restarts paging and may first
     * deliver a cached preview, action "onPull" disables caching and logs pull timing, and results
     * arrive through callback.onLoaded or onError.
     */
    fun loadBookmarkList(
        portal: String,
        action: String,
        firstInit: Boolean,
        localOnly: Boolean,
        callback: ListLoadCallback<OnlineBookmark>?
    ) {
        // A second call for a portal that is still loading returns without any callback.
        if (!loadingPortals.add(portal)) {
            return
        }

        /*
         * 这里需要考虑，当loadMore请求触底时需要停止掉
         * */
        val pair = resolvePageCursor(portal, firstInit)
        // Once a portal has reached "end", load-more calls report an empty final page immediately
        // and send no request.
        if (!firstInit && StringUtils.isEqual(pair.first, "end")) {
            callback?.onLoaded(false, false, emptyList())
            loadingPortals.remove(portal)
            return
        }

        val path = "/r/b/tabs/list"

        val param: MutableMap<String, Any> = LinkedHashMap()
        // The limit of 18 must match the page-size checks in the success handlers, which treat any
        // shorter page as the last one.
        param.put("limit", 18)
        // An empty cursor means no "after" parameter, so the first page is requested from the
        // start.
        if (!StringUtils.isEmpty(pair.first)) {
            param.put("after", pair.first)
        }
        if (pair.second != null) {
            param.put("page", pair.second)
        }
        param.put("client_ver", ServiceLocator.get(AdSession::class.java).getCreateTime())
        param.put("day", ServiceLocator.get(AdSession::class.java).getType())

        Logger.debug("Api.Collections", "loadOnlineBookmarkList: " + path + "; param=" + param)

        try {
            EventTracker.sendEvent("Api_Bookmark_Request")
            // Pull requests also record the time since the previous pull in Prefs; the first pull,
            // with no stored time, reports a duration of "0".
            if (!StringUtils.isEqual(action, "onPull")) {
                EventTracker.sendEvent("Api_List_OnLoad_Request")
            } else {
                val startTime = Prefs.instance.getLong("last_pull_time", 0)
                val endTime = System.currentTimeMillis()
                Prefs.instance.putLong("last_pull_time", endTime)
                // Example: a stored time of 1000 and a current time of 61000 give a diff of 60000
                // ms, which is passed to formatDuration.
                val diff = if (startTime == 0L) 0L else endTime - startTime
                val listParams: HashMap<String, String> = EventBuilder.builder()
                    .put("duration", if (diff == 0L) "0" else EventBuilder.formatDuration(diff))
                    .build()
                EventTracker.logEventWithParams("Api_List_OnPull_Request", listParams)
            }

            // Cached or default bookmarks go to onPreviewPacks 20 ms later so the UI can show
            // something before the network answer arrives; localOnly skips this.
            if (firstInit && !localOnly) { //首次加载，本地有缓存，直接提交上去
                val previewPacks = loadBookmarkPage(path, param)
                if (!CollectionUtils.isEmpty(previewPacks)) {
                    ThreadUtils.postDelayed(Runnable {
                        notifyPreviewPacks(
                            callback,
                            previewPacks
                        )
                    }, 20L)
                }
            }

            // Pull-to-refresh requests are sent with cache set to false, and every other action
            // allows the cached response.
            HttpApiHelper.getAsync(
                path,
                param,
                cache = !StringUtils.isEqual("onPull", action),
                callback = object: ResultCallback<Result> {
                    override fun onFailure(result: Result) {
                        EventTracker.sendEvent("Api_Bookmark_Request_Online_Failed")

                        // Whichever callback releases the portal first handles it; a callback that
                        // finds the portal already released does nothing.
                        if (!loadingPortals.remove(portal)) {
                            return
                        }

                        // A failed first load is shown as a complete list built from the cache or
                        // defaults, and the cursor is set to "end" so load-more will not retry the
                        // network.
                        if (firstInit) {
                            queryIndexes.put(portal, "end")
                            callback?.onLoaded(true, false, loadBookmarkPage(path, param))
                        } else {
                            Logger.warn("Api.Collections", "loadOnlineBookmarkList 1: " + result.msg)
                            callback?.onError(emptyList(), result.msg)
                        }
                    }

                    override fun onSuccess(result: Result) {
                        EventTracker.sendEvent("Api_Bookmark_Request_Online_Succ")

                        if (!loadingPortals.remove(portal)) {
                            return
                        }

                        try {
                            val bookmarks = parseBookmarks(result.content)
                            // Example: 18 bookmarks keep paging open with the last id as cursor;
                            // 10 bookmarks set the cursor to "end" and report hasMore false.
                            val isEnd = CollectionUtils.size(bookmarks) < 18
                            val recordId = if (isEnd) "end" else bookmarks.get(
                                CollectionUtils.size(
                                    bookmarks
                                ) - 1
                            )!!.id
                            callback?.onLoaded(firstInit, !isEnd, bookmarks)
                            // The cursor and page are stored after the callback and only when
                            // parsing succeeded, so after an exception the same page is requested
                            // again.
                            queryIndexes.put(portal, recordId)
                            pageIndexes.put(portal, pair.second + 1)
                        } catch (e: Throwable) {
                            Logger.error("Api.Collections", "loadOnlineBookmarkList 0: ", e)
                            callback?.onError(emptyList(), e.message)
                        }
                    }
                }
            )
        } catch (e: Throwable) {
            // Reached only when something throws before getAsync hands off the request, so the
            // portal is released here and no callback will follow.
            Logger.error("Api.Collections", "loadOnlineBookmarkList: ", e)
            loadingPortals.remove(portal)
            callback?.onError(emptyList(), e.message)
        }
    }

    /**
     * Fetches one bookmark by id; a null id, a failed request or an unparsable body all return
     * null.
     */
    suspend fun loadOnlineBookmarkInfo(bookmarkId: String?): OnlineBookmark? {
        try {
            val path = "/r/b/bookmarks/{bookmarkId}"

            // A null bookmarkId throws here, and the catch turns that into a null result.
            val placeholders = mapOf("bookmarkId" to bookmarkId!!)

            val defaultParams: MutableMap<String, Any> = LinkedHashMap()
            defaultParams.put("client_ver", ServiceLocator.get(AdSession::class.java).getCreateTime())

            val result = HttpApiHelper.getSuspend(path, defaultParams, placeholders, false)

            if (result!!.isSuccess()) {
                val builder = Moshi.Builder()
                val moshi: Moshi = builder.build()
                return OnlineBookmarkJsonAdapter(moshi).fromJson(result.content!!)
            }
        } catch (e: Throwable) {
            return null
        }
        return null
    }

    /**
     * Blocks the calling thread until the suspend fetch finishes, so it must not run on a thread
     * that has to stay responsive.
     */
    @Throws(InterruptedException::class)
    fun loadOnlineBookmarkInfoBlocking(bookmarkId: String): OnlineBookmark? {
        return runBlocking {
            loadOnlineBookmarkInfo(bookmarkId)
        }
    }

    /**
     * Pages through the stickers of one bookmark using the same portal, cursor and end-marker
     * rules as loadBookmarkList, with the id put into the path and no "day" parameter.
     */
    fun loadBookmarkStickers(
        portal: String,
        action: String,
        firstInit: Boolean,
        localOnly: Boolean,
        bookmarkId: String,
        callback: ListLoadCallback<OnlineSticker>?
    ) {
        if (!loadingPortals.add(portal)) {
            return
        }

        /*
         * 这里需要考虑，当loadMore请求触底时需要停止掉
         * */
        val pair = resolvePageCursor(portal, firstInit)
        if (!firstInit && StringUtils.isEqual(pair.first, "end")) {
            callback?.onLoaded(false, false, emptyList())
            loadingPortals.remove(portal)
            return
        }

        val path = "/r/b/bookmarks/{bookmarkId}/stickers"

        val param: MutableMap<String, Any> = LinkedHashMap()
        val placeholders = mapOf("bookmarkId" to bookmarkId)
        param.put("limit", 18)
        if (!StringUtils.isEmpty(pair.first)) {
            param.put("after", pair.first)
        }
        if (pair.second != null) {
            param.put("page", pair.second)
        }
        param.put("client_ver", ServiceLocator.get(AdSession::class.java).getCreateTime())

        Logger.debug(
            "Api.Collections",
            "loadOnlineBookmarkList: " + path + "; param=" + param + "; placeholders=" + placeholders
        )

        // 请求失败时从缓存读取贴纸列表
        val loadStickerPage: (url: String, params: Map<String, Any>, mutable: Boolean) -> List<OnlineSticker> =
            { url, params, mutable ->
                val json: String? = HttpApiHelper.getCached(path, params, placeholders)
                parseStickers(json)
            }

        try {
            EventTracker.sendEvent("Api_Bookmark_Stickers_Request")
            HttpApiHelper.getAsync(
                path,
                param,
                placeholders,
                !StringUtils.isEqual("onPull", action),
                0L,
                object: ResultCallback<Result> {
                    // As with bookmarks, a failed first load shows cached stickers and stops
                    // further paging, while a failed load-more reports an error and leaves the
                    // cursor as it was.
                    override fun onFailure(result: Result) {
                        EventTracker.sendEvent("Api_Bookmark_Stickers_Request_Failed")
                        if (!loadingPortals.remove(portal)) {
                            return
                        }

                        if (firstInit) {
                            queryIndexes.put(portal, "end")
                            callback?.onLoaded(true, false, loadStickerPage(path, param, false))
                        } else {
                            Logger.warn("Api.Collections", "loadOnlineBookmarkList 1: " + result.msg)
                            callback?.onError(emptyList(), result.msg)
                        }
                    }

                    override fun onSuccess(result: Result) {
                        EventTracker.sendEvent("Api_Bookmark_Stickers_Request_Succ")
                        if (!loadingPortals.remove(portal)) {
                            return
                        }

                        try {
                            val stickers = ArrayList<OnlineSticker>()
                            // This parser skips updateTime and area, unlike parseStickers, which
                            // skips updateTime and timestamp, so cached and live stickers can
                            // differ in those fields.
                            val stickerGson = GsonBuilder()
                                .setExclusionStrategies(object : ExclusionStrategy {
                                    override fun shouldSkipField(f: FieldAttributes): Boolean {
                                        return StringUtils.equalsAny(
                                            f.name,
                                            "updateTime",
                                            "area"
                                        )
                                    }

                                    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                                        return false
                                    }
                                }).create()
                            val tempList = JsonModels.createModels(
                                result.content,
                                OnlineSticker::class.java,
                                stickerGson
                            )
                            stickers.clear()
                            stickers.addAll(tempList)

                            // Example: 18 stickers store the last sticker's id as the next
                            // "after"; 17 or fewer store "end".
                            val isEnd = CollectionUtils.size(stickers) < 18
                            val recordId = if (isEnd) "end" else stickers.get(
                                CollectionUtils.size(
                                    stickers
                                ) - 1
                            ).id
                            callback?.onLoaded(firstInit, !isEnd, stickers)
                            queryIndexes.put(portal, recordId)
                            pageIndexes.put(portal, pair.second + 1)
                        } catch (e: Throwable) {
                            Logger.error("Api.Collections", "loadOnlineBookmarkList 0: ", e)
                            callback?.onError(emptyList(), e.message)
                        }
                    }
                }
            )
        } catch (e: Throwable) {
            Logger.error("Api.Collections", "loadOnlineBookmarkList: ", e)

            loadingPortals.remove(portal)
            callback?.onError(emptyList(), e.message)
        }
    }

    //region ----- 订阅相关
    fun subscribeBookmark(bookmarkId: String, callback: ((Boolean) -> Unit)? = null) {
        // The request and the callback both run on an IO thread, so a callback that touches UI
        // must switch threads itself.
        GlobalScope.launch(Dispatchers.IO) {
            val result = doSubscribeBookmarkSuspend(bookmarkId)
            callback?.invoke(result)
        }
    }

    private suspend fun doSubscribeBookmarkSuspend(bookmarkId: String): Boolean {
        try {
            // A user id equal to "fake_id" returns false at once, with no request sent.
            if (UserManager.getInstance().getUserId().equals("fake_id")) {
                return false
            }

            if (bookmarkId.isBlank()) {
                return false
            }

            val placeholders = mapOf("bookmarkId" to bookmarkId)
            val param = mutableMapOf<String, Any>()
            param["client_ver"] =
                ServiceLocator.get(AdSession::class.java).getCreateTime()
            val userParams = mutableMapOf<String, Any>()
            userParams["userId"] = UserManager.getInstance().getUserId()

            // Sends client_ver as a query parameter and the user id as the request parameters,
            // with the bookmark id filling the path placeholder; a thrown error counts as false.
            return HttpApiHelper.postSuspend(
                "/r/b/bookmarks/{bookmarkId}/subscribe",
                param,
                userParams,
                placeholders
            ).isSuccess
        } catch (e: Throwable) {
            return false
        }
    }
    //endregion

    //region ----- 操作收藏
    enum class BookmarkAction(val value: String) {
        /**
         * The value strings become Prefs key prefixes, e.g. "report_collection_ids".
         */
        REPORT("report"),
        OTHER("other")
    }

    /**
     * 操作收藏
     * */
    fun operateOnlineBookmark(id: String, action: BookmarkAction) {
        // Only REPORT is stored, and an id already in the array is not appended again; OTHER does
        // nothing.
        GlobalScope.launch (Dispatchers.IO) {
            if (action != BookmarkAction.OTHER) {
                val tempIds = Prefs.instance.getArray(action.value + "_collection_ids")
                if (!tempIds.contains(id)) {
                    Prefs.instance.appendToArray(action.value + "_collection_ids", id)
                }
            }
        }
    }

    /**
     * Returns the ids stored for this action; for OTHER this reads a key that
     * operateOnlineBookmark never writes.
     */
    fun getCollectionIds(action: BookmarkAction): List<String> {
        return Prefs.instance.getArray(action.value + "_collection_ids").toList()
    }
    //endregion

    //region ----- 添加贴在收藏夹

    /**
     * 给收藏夹添加表情包
     * */
    fun addStickersAsync(bookmarkId: String, stickerIds: List<String>, callback: ((Boolean) -> Unit)?) {
        // The request runs on IO, and the callback runs back in the launched coroutine on the
        // default dispatcher.
        GlobalScope.launch {
            val result = withContext(Dispatchers.IO) {
                addStickers(bookmarkId, stickerIds)
            }
            callback?.invoke(result)
        }
    }

    suspend fun addStickers(bookmarkId: String, stickerIds: List<String>): Boolean {
        try {
            // An empty id list or a blank bookmark id returns false without a request.
            if (stickerIds.isEmpty() || bookmarkId.isBlank()) {
                return false
            }

            val placeholders = mapOf("bookmarkId" to bookmarkId)
            val param = mutableMapOf<String, Any>()
            param["client_ver"] =
                ServiceLocator.get(AdSession::class.java).getCreateTime()

            // The body is a plain JSON array of ids, e.g. ["s1","s2"], sent as application/json.
            val jsonArray = JSONArray()
            for (id in stickerIds) {
                jsonArray.put(id)
            }

            return HttpApiHelper.postBodySuspend(
                "/r/b/bookmarks/{bookmarkId}/stickers",
                param,
                jsonArray.toString().toRequestBody("application/json; charset=utf-8".toMediaType()),
                placeholders
            ).isSuccess
        } catch (e: Throwable) {
            return false
        }
    }
    //endregion

    //region ----- 创建收藏夹

    /**
     * 创建收藏夹
     * */
    fun createBookmarkAsync(onlineId: String, name: String, callback: ((Boolean) -> Unit)?) {
        // The callback gets true only when createBookmark returned a parsed bookmark; the bookmark
        // itself is not passed on.
        GlobalScope.launch {
            val result = withContext(Dispatchers.IO) {
                createBookmark(onlineId, name)
            }
            callback?.invoke(result != null)
        }
    }

    /**
     * Creates a bookmark by POSTing to the single-bookmark path, with onlineId used both as the
     * path placeholder and as the "id" field; it returns null for the "fake_id" user, on failure
     * or on any thrown error.
     */
    suspend fun createBookmark(onlineId: String, name: String): OnlineBookmark? {
        try {
            if (UserManager.getInstance().getUserId().equals("fake_id")) {
                return null
            }

            val path = "/r/b/bookmarks/{bookmarkId}"

            val param = HashMap<String, Any>()
            param["id"] = onlineId
            // Together with name, this is sent as a request parameter alongside the nested
            // authorInfo object.
            param["allowSearch"] = 1
            param["name"] = name

            val authorInfo = JSONObject()
            authorInfo.put("id", UserManager.getInstance().getUserId())
            authorInfo.put("name", UserManager.getInstance().userOrFake.name)
            // avatar is included only when the user has a non-blank photo URL, while id and name
            // are always sent.
            if (!UserManager.getInstance().userOrFake.photoUrl.isNullOrBlank()) {
                authorInfo.put("avatar", UserManager.getInstance().userOrFake.photoUrl)
            }
            param["authorInfo"] = authorInfo

            // contentLang takes the value of getDuration from the same AdSession service that
            // supplies client_ver.
            param["contentLang"] = ServiceLocator.get(AdSession::class.java).getDuration()

            val defaultParams: MutableMap<String, Any> = LinkedHashMap()
            defaultParams.put(
                "client_ver",
                ServiceLocator.get(AdSession::class.java).getCreateTime()
            )

            val result = HttpApiHelper.postSuspend(
                path,
                defaultParams,
                param,
                mapOf("bookmarkId" to onlineId)
            )

            // On success the response body is parsed with a fresh Moshi adapter, as in
            // loadOnlineBookmarkInfo.
            if (result.isSuccess()) {
                val builder = Moshi.Builder()
                val moshi: Moshi = builder.build()
                return OnlineBookmarkJsonAdapter(moshi).fromJson(result.content!!)
            }
        } catch (e: Throwable) {
            return null
        }
        return null
    }
    //endregion

    //region ----- 删除贴在收藏夹
    /**
     * 收藏夹删除贴纸
     * */
    fun deleteStickersAsync(
        bookmarkId: String,
        stickerIds: List<String>,
        callback: ((Boolean) -> Unit)?
    ) {
        // The request runs on IO and the callback on the coroutine's default dispatcher, as in
        // addStickersAsync.
        GlobalScope.launch {
            val result = withContext(Dispatchers.IO) {
                deleteStickers(bookmarkId, stickerIds)
            }
            callback?.invoke(result)
        }
    }

    /**
     * Same checks and JSON array body as addStickers, but sent as a DELETE to the same stickers
     * path.
     */
    suspend fun deleteStickers(bookmarkId: String, stickerIds: List<String>): Boolean {
        try {
            if (stickerIds.isEmpty() || bookmarkId.isBlank()) {
                return false
            }

            val placeholders = mapOf("bookmarkId" to bookmarkId)
            val param = mutableMapOf<String, Any>()
            param["client_ver"] =
                ServiceLocator.get(AdSession::class.java).getCreateTime()

            val jsonArray = JSONArray()
            for (id in stickerIds) {
                jsonArray.put(id)
            }

            return HttpApiHelper.deleteBodySuspend(
                "/r/b/bookmarks/{bookmarkId}/stickers",
                param,
                jsonArray.toString().toRequestBody("application/json; charset=utf-8".toMediaType()),
                placeholders
            ).isSuccess
        } catch (e: Throwable) {
            return false
        }
    }
    //endregion
}
