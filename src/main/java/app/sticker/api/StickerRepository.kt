/*
 * Fetches one page of online stickers synchronously: it starts an asynchronous HTTP request, then
 * blocks the caller on a latch until the callback releases it or 20 seconds pass. A page counter
 * is kept for each portal. It resets to 1 when no cursor is given, is sent as the page parameter,
 * and advances after each successful response. Analytics events record each request, its outcome,
 * and the time between pull refreshes. Any throwable makes the fetch return null.
 */
package app.sticker.api

import app.ads.feed.AdSession
import app.analytics.EventTracker
import tracking.EventBuilder
import app.media.BlockingWaiter
import app.media.StringUtils
import locator.ServiceLocator
import app.session.Prefs
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.calrolin.common.data.JsonModels
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.pojo.OnlineSticker
import java.util.Collections
import java.util.HashMap

object StickerRepository {
    /**
     * Gson skips fields named updateTime, author or area when parsing stickers.
     */
    private class StickerExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            return StringUtils.equalsAny(f.name, "updateTime", "author", "area")
        }

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }

    }

    private fun parseStickers(content: String): List<OnlineSticker> {
        return JsonModels.createModels(
            content,
            OnlineSticker::class.java,
            GsonBuilder().setExclusionStrategies(StickerExclusionStrategy()).create()
        )
    }

    /**
     * First requests and requests with a non-blank cursor log a load event; any other call counts
     * as a pull and logs the time since the previous pull. For example, a stored time of 1000 and
     * a current time of 4000 give a duration of 3000. With no stored time, the duration is sent as
     * "0".
     */
    private fun trackPullRequest(isFirstRequest: Boolean, after: String?) {
        if (isFirstRequest || (after != null && !after.isBlank())) {
            EventTracker.logEventNoParams("Api_List_OnLoad_Request")
            return
        }
        val lastPullTime = Prefs.store().getLong("last_pull_time", 0L)
        val currentPullTime = System.currentTimeMillis()
        Prefs.store().putLong("last_pull_time", currentPullTime)
        var duration = 0L
        if (lastPullTime != 0L) {
            duration = currentPullTime - lastPullTime
        }
        val map_params = EventBuilder.create().put(
            "duration",
            if (duration == 0L) "0" else EventBuilder.formatDuration(
                duration
            )
        ).build()
        EventTracker.logEventWithParams("Api_List_OnPull_Request", map_params)
    }

    fun fetchStickers(
        listType: ListMode,
        after: String?,
        isFirstRequest: Boolean,
        portal: String,
    ): List<OnlineSticker>? {
        return try {
            EventTracker.logEventNoParams("Api_Sticker_Request")
            trackPullRequest(isFirstRequest, after)

            val params = mutableMapOf<String, Any>(
                "limit" to 18,
                "anim" to 0
            )
            // A request without a cursor starts the portal's paging over
            if (after == null) pageIndexes[portal] = 1
            // A blank cursor is not sent, and it does not reset the page, because the reset above
            // happens only for null.
            if (after != null && !after.isBlank()) params["after"] = after
            // The page parameter is left out while the portal has no counter yet.
            pageIndexes[portal]?.let { params["page"] = it }
            params["client_ver"] = ServiceLocator.get(AdSession::class.java).getCreateTime()
            params["day"] = ServiceLocator.get(AdSession::class.java).getType()

            val latch = BlockingWaiter.create(1)
            val stickers = BlockingWaiter.Holder<List<OnlineSticker>>()

            // Every mode other than TOP and SHOW uses the news endpoint.
            val api = when (listType) {
                ListMode.TOP -> "/r/s/tabs/tops"
                ListMode.SHOW -> "/r/s/tabs/shows"
                else -> "/r/s/tabs/news"
            }
            HttpApiHelper.getAsync(
                api,
                params,
                null,
                isFirstRequest,
                0L,
                object : ResultCallback<Result> {
                    override fun onSuccess(data: Result) {
                        try {
                        EventTracker.logEventNoParams("Api_Sticker_Request_Succ")
                        stickers.set(parseStickers(data.content))

                    // The counter moves only on success: after a reset to 1, the next request
                    // sends page 2.
                    val currentPage = pageIndexes[portal] ?: 1
                    pageIndexes[portal] = currentPage + 1
                        } finally {
                    // Releasing the latch in finally stops a parsing exception from holding the
                    // caller for the full timeout.
                    latch.countDown()
                        }
                }

                    // On failure the holder is never set.
                    override fun onFailure(data: Result) {
                        EventTracker.logEventNoParams("Api_Sticker_Request_Failed")
                        latch.countDown()
                    }
                }
            )

            // Block until the callback has run, for at most 20 seconds
            latch.await(20 * 1000)
            stickers.get()
        } catch (ignored: Throwable) {
            // Exceptions from the request, parsing or waiting all end here and return null.
            null
        }
    }

    /**
     * Keyed by portal and synchronized, because both the calling thread and the HTTP callback read
     * and write it.
     */
    private val pageIndexes = Collections.synchronizedMap(HashMap<String, Int>())
}
