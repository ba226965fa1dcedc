/*
 * Decides when to show a recall notification and builds it from items suggested by the server.
 * startRecallJob checks the push setting, the remote recall config and a counter kept per active
 * day, then launches doWork in the global scope. doWork takes one item from fetchRecallData, which
 * either requests a list from the server once per active day or steps through the cached list. It
 * then pads the run to a minimum time, counts the attempt and posts the notification only while no
 * activity is in the foreground. Both notifications here use the same id, so a later one replaces
 * an earlier one.
 */
package app.push

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.lokiai.facetoon.R
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.calrolin.common.utils.ThreadUtils
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.moudle.flash.FlashActivity
import com.bratelio.sticker.push.PushRecallData
import com.bratelio.sticker.push.PushRecallDataJsonAdapter
import app.config.RemoteConfigManager
import app.media.ImageLoader
import app.permission.model.StickerPrefs
import app.analytics.EventTracker
import beldetro.CurrentActivityProvider
import core.AppContext
import logging.Logger
import callback.BitmapCallback
import com.bratelio.sticker.initializer.AppInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Shows recall notifications with items fetched from the server.
 */
object PushRecallHelper {
    /**
     * On Android 13+, posts a blank notification once and deletes its channel a second later.
     */
    @SuppressLint("MissingPermission")
    fun triggerPermissionPrompt() {
        // Below Android 13 the method returns before the flag is read or set, so nothing is
        // posted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val alreadyChecked = app.session.Prefs.store.getBoolean(
            "noti_permission_checked", false
        )
        if (alreadyChecked) return
        // The flag is stored before anything is posted, so even if creating the channel or posting
        // fails, later calls stop at the check above.
        app.session.Prefs.store.put("noti_permission_checked", true)

        val ctx = AppContext.context ?: return
        val channelId = "blank"

        val notification = NotificationCompat.Builder(ctx, channelId)
            .setSmallIcon(R.drawable.ic_stat_ic_notification)
            .setContentTitle(" ")
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()

        NotificationManagerCompat.from(ctx).apply {
            createBlankChannel()?.let { createNotificationChannel(it) }
            notify(1073741824, notification)
        }
        // The channel is deleted by id about one second later, so this id must match the "blank"
        // id that createBlankChannel uses.
        ThreadUtils.postDelayed({ deleteChannel(channelId) }, 1000)
    }

    /**
     * Fetches one recall item and waits until at least minExecutionTimeMs has passed since the
     * start. It then increments the counter for dayNumber and shows the item only if the app is
     * not in the foreground. Any exception, including one thrown by first() below, is logged and
     * swallowed.
     */
    suspend fun doWork(
        dayNumber: Int = 1,
        minExecutionTimeMs: Long = 10000L
    ) {
        try {
            val startTime = SystemClock.elapsedRealtime()

            // catch only logs the error, so the flow can still end without an item; first() then
            // throws, and the counter is not incremented and nothing is shown.
            val data = fetchRecallData()
                .flowOn(Dispatchers.IO)
                .catch { e -> Logger.e("PushRecallHelper", "fetch error", e) }
                .first()

            Logger.d("PushRecallHelper", "doWork: fetch success=$data")

            val elapsed = SystemClock.elapsedRealtime() - startTime
            // Example: with the default 10000 ms and a fetch that takes 3000 ms, the coroutine
            // sleeps 7000 ms more; a fetch longer than the minimum adds no delay.
            val remaining = minExecutionTimeMs - elapsed
            if (remaining > 0) {
                delay(remaining)
            }

            // This key must match the one read in startRecallJob, which passes the active-day
            // number as dayNumber, so each attempt counts against that day's limit.
            val dayKey = "push_recall_day" + dayNumber + "_count"
            app.session.Prefs.store.increment(dayKey)

            // The counter above is incremented even when the app is in the foreground and no
            // notification is shown.
            if (!CurrentActivityProvider.isForeground()) {
                showRecallData(data)
            }

        } catch (e: Throwable) {
            Logger.e("PushRecallHelper", e)
        }
    }

    /**
     * Trigger recall job, perform all checks
     * Throttle check
     */
    fun startRecallJob() {
        // The return statements inside runCatching return from startRecallJob itself, and any
        // exception thrown by the checks is swallowed.
        runCatching {
            if (!AppInitializer.isPushEnabled(AppContext.context)) return
            val ctx = AppContext.context ?: return

            val config = RemoteConfigManager.getInstance().getRecallConfig() ?: return
            val exposureDay = StickerPrefs.getActiveDays()
            val dayCount = app.session.Prefs.store.getInt("push_recall_day" + exposureDay + "_count")
            // Example: with a dailyLimit of 3 and a stored count of 3 for the current active day,
            // no job is launched.
            if (dayCount >= config.dailyLimit) return

            GlobalScope.launch { doWork(exposureDay) }
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun showRecallData(data: PushRecallData) {
        Logger.d("PushRecallHelper", "showRecallData: ")
        val ctx = AppContext.context ?: return

        val intent = Intent(ctx, FlashActivity::class.java).apply {
            putExtra("deep_link", data.deepLink)
            putExtra("external_source", "push_recall")
            putExtra("from_recall", true)
        }

        // Android 12 and above require a mutability flag, so FLAG_IMMUTABLE is added there;
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing pending intent.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                ctx,
                intent.hashCode(),
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                ctx,
                intent.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // A null or blank image URL skips loading. A failed load makes firstOrNull return null,
        // and the notification is then built without the big picture style.
        val bigPicture = data.imageUrl?.takeIf { it.isNotBlank() }?.let { getBitmapFromUrl(it).firstOrNull() }

        val notification = NotificationCompat.Builder(ctx, "push_recall")
            .setSmallIcon(R.drawable.ic_stat_ic_notification)
            .setContentTitle(data.title ?: "")
            .setContentText(data.content)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .apply {
                if (bigPicture != null) {
                    setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigPicture))
                }
            }
            .build()

        NotificationManagerCompat.from(ctx).apply {
            // The high-importance "push_recall" channel is created just before notify, so on
            // Android 8 and above the channel exists even the first time a recall is posted.
            createRecallChannel()?.let { createNotificationChannel(it) }
            notify(1073741824, notification)
        }

        // The show event is logged only after notify has been called.
        EventTracker.logEventWithParams("Noti_Recall_Show")
    }

    private fun deleteChannel(channelId: String) {
        // The return inside runCatching exits deleteChannel when there is no context, and
        // exceptions from the notification service are swallowed.
        runCatching {
            val ctx = AppContext.context ?: return
            val mgr = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mgr.deleteNotificationChannel(channelId)
        }
    }

    private fun createBlankChannel(): NotificationChannel? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel(
                "blank", ":)", NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                enableLights(false)
                setShowBadge(false)
            }
        } else null
    }

    private fun createRecallChannel(): NotificationChannel? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel(
                "push_recall",
                "Recall",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableLights(true)
                setShowBadge(true)
            }
        } else null
    }

    /**
     * Registers the generated PushRecallData adapter on a new Moshi instance and requests an
     * adapter for List<PushRecallData>. That adapter parses both the server response and the
     * cached JSON.
     */
    private fun createRecallListAdapter(): JsonAdapter<List<PushRecallData>> {
        val moshi = Moshi.Builder().build()
        return Moshi.Builder()
            .add(PushRecallData::class.java, PushRecallDataJsonAdapter(moshi))
            .build()
            .adapter<List<PushRecallData>>(Types.newParameterizedType(List::class.java, PushRecallData::class.java))
    }

    /**
     * Emits the next recall item: requested from the server once per day,
     * otherwise taken from the cached list.
     */
    private fun fetchRecallData(): Flow<PushRecallData> = callbackFlow {
        // A server request is made when the current active day is greater than the stored last
        // fetch day, which defaults to -1. Otherwise a non-blank cached list is read, and if there
        // is none the flow closes empty.
        try {
            val adapter = createRecallListAdapter()
            val lastFetchDay = app.session.Prefs.store.getInt("push_recall_last_fetch_day", -1)
            val exposureDay = StickerPrefs.getActiveDays()
            val isReadyNeedRequest = exposureDay > lastFetchDay
            val cachedJson = app.session.Prefs.store.getString("push_recall_cache")

            if (isReadyNeedRequest) {
                val params = mutableMapOf<String, Any>("client_ver" to RemoteConfigManager.getInstance().getVersionCode(),
                    "day" to exposureDay, "limit" to 6)
                HttpApiHelper.getAsync(
                    "/r/u/users/suggest/push",
                    params,
                    cache = false,
                    callback = object : ResultCallback<Result> {
                        override fun onSuccess(result: Result?) {
                            val data = runCatching {
                                // A null result content or a null parse result throws here.
                                // runCatching turns that into null, so the flow closes without an
                                // item.
                                val json = result?.content!!
                                val list = adapter.fromJson(json)!!

                                // For an empty list the fetch day is still stored below and
                                // list.first() then throws. No item is emitted, and no new request
                                // is made until the active day increases.
                                if (list.isEmpty()) {
                                    app.session.Prefs.store.remove("push_recall_cache")
                                }
                                app.session.Prefs.store.put(
                                    "push_recall_last_fetch_day", exposureDay)
                                val returnItem = list.first()

                                // Removes the cursor kept for the previous fetch day. The new
                                // list's cursor starts at 1 because item 0 is returned now, and
                                // only lists with more than one item are cached.
                                app.session.Prefs.store.remove("push_recall_cache_day" + lastFetchDay + "_next")
                                if (list.size > 1) {
                                    app.session.Prefs.store.put("push_recall_cache_day" + exposureDay + "_next", 1)
                                    app.session.Prefs.store.put("push_recall_cache", json)
                                } else {
                                    app.session.Prefs.store.remove("push_recall_cache")
                                }

                                returnItem
                            }.getOrNull()

                            if (data == null) {
                                channel.close()
                            } else {
                                channel.trySend(data)
                                channel.close()
                            }
                        }

                        override fun onFailure(result: Result?) {
                            channel.close()
                        }
                    })
            } else if (cachedJson != null && !cachedJson.isBlank()) {
                // Cursor walk: with a cached list of 3 and a cursor of 1, the cursor becomes 2 and
                // item 1 is emitted. On the next call, cursor 2 gives 3, which reaches the size,
                // so the cache and cursor are removed and item 2 is emitted.
                val nextIndex = app.session.Prefs.store.getInt("push_recall_cache_day" + exposureDay + "_next")
                val list = adapter.fromJson(cachedJson)!!

                val nextNextIndex = nextIndex + 1
                if (nextNextIndex >= list.size) {
                    app.session.Prefs.store.remove("push_recall_cache")
                    app.session.Prefs.store.remove("push_recall_cache_day" + exposureDay + "_next")
                } else {
                    app.session.Prefs.store.put("push_recall_cache_day" + exposureDay + "_next", nextNextIndex)
                }

                // A cursor at or past the list size emits nothing and only closes the flow.
                if (nextIndex < list.size) {
                    channel.trySend(list[nextIndex])
                    channel.close()
                } else {
                    channel.close()
                }
            } else {
                channel.close()
            }

        } catch (e: Throwable) {
            // Any exception, including a failed parse of the cached JSON, is logged and closes the
            // flow without an item.
            Logger.e("PushRecallHelper", e)
            channel.close()
        }

        // Keeps the callback flow open until one of the branches or callbacks above closes the
        // channel.
        awaitClose()
    }

    /**
     * Turns ImageLoader's callback into a flow that emits at most one bitmap and then completes; a
     * failure completes it with no bitmap.
     */
    private fun getBitmapFromUrl(url: String): Flow<Bitmap> = callbackFlow {
        val callback = object : BitmapCallback {
            override fun onSuccess(bitmap: Bitmap) {
                channel.trySend(bitmap); channel.close()
            }

            override fun onFailure() {
                channel.close()
            }
        }

        var callbackHolder: BitmapCallback? = callback
        runCatching { ImageLoader.fetchBitmap(url, callbackHolder!!) }

        // Clearing the holder when collection stops drops this flow's reference to the callback.
        awaitClose {
            callbackHolder = null
        }
    }
}
