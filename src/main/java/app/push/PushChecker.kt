/*
 * Runs a once-a-day local notification loop on its own background thread, gated by a remote config
 * flag. init starts the thread and posts the first check. Each handled message calls
 * scheduleResend, which decides whether to send now and always posts the next check, so the loop
 * keeps itself alive. Whether today already had a send comes from the install time and from a
 * stored last-send timestamp that markSent writes. sendDefaultPush picks a random title/body pair
 * and rotates through image and link lists using indexes kept in preferences, while nextSendTime
 * feeds the countdown text.
 */
package app.push

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import app.analytics.EventTracker
import app.config.RemoteConfigManager
import app.session.Prefs
import core.AppContext
import com.lokiai.facetoon.R
import beldetro.CurrentActivityProvider
import java.util.Calendar
import java.util.Random
import logging.Logger

object PushChecker {

    /**
     * Bound to the background thread's looper in init, so scheduleResend and sendAndReschedule
     * need init to have run first.
     */
    private lateinit var sHandler: Handler

    /**
     * Cached package install time; 0 means not yet read, so a failed lookup is tried again on the
     * next check.
     */
    private var firstInstallTime = 0L

    /**
     * Wall-clock time of the next planned check, set by scheduleResend and read only by
     * getCountdownText.
     */
    private var nextSendTime = 0L

    /**
     * Chooses the next check time from the daily window and today's send state, possibly sending
     * first, then posts the next message. For example, at 10:00 with nothing sent yet the wait is
     * 2.5 hours, and at 23:00 it is 13.5 hours until tomorrow's 12:30 start.
     */
    private fun scheduleResend() {
        Logger.log("PushChecker", "resendTime")
        // The default 30-minute retry is kept only when inside the window with an activity in
        // front.
        var delay = 30 * 60 * 1000L
        val now = System.currentTimeMillis()
        val window = getDailyWindow()
        // Also true on the install day, so the first send waits for tomorrow's window.
        if (wasSentToday()) {
            delay = window.first + 24 * 60 * 60 * 1000 - now
            nextSendTime = window.first + 24 * 60 * 60 * 1000
            Logger.log("PushChecker", "resendTime skip  -> ${formatDuration(delay)}")
        } else {
            if (now < window.first) {
                delay = window.first - now
                nextSendTime = window.first
                Logger.log("PushChecker", "resendTime today -> ${formatDuration(delay)}")
            } else if (now > window.second) {
                delay = window.first + 24 * 60 * 60 * 1000 - now
                nextSendTime = window.first + 24 * 60 * 60 * 1000
                Logger.log("PushChecker", "resendTime next  -> ${formatDuration(delay)}")
            } else {
                // While an activity is shown, retry later instead of posting now
                if (CurrentActivityProvider.hasCurrentActivity()) {
                    nextSendTime = System.currentTimeMillis() + delay
                    Logger.log("PushChecker", "resendTime delay -> ${formatDuration(delay)}")
                } else {
                    // Sending stores the send time, so the next run sees today as done.
                    sendDefaultPush()
                    delay = window.first + 24 * 60 * 60 * 1000 - now
                    nextSendTime = window.first + 24 * 60 * 60 * 1000
                    Logger.log("PushChecker", "resendTime now   -> ${formatDuration(delay)}")
                }
            }
        }
        // Posting on every path keeps the loop going; the handler calls back into this method when
        // the delay ends.
        sHandler.sendEmptyMessageDelayed(1, delay)

    }

    /**
     * Splits milliseconds into hours, minutes and seconds with no day rollover, so 90,061,000 ms
     * gives 25:01:01.
     */
    private fun formatDuration(ms: Long): String {
        val allSeconds = ms / 1000
        val minute = 60
        val minutes = allSeconds / minute

        val hours = minutes / minute
        val mins = minutes % minute
        val sec = allSeconds % minute

        return String.format("%02d:%02d:%02d", hours, mins, sec)
    }

    // Today's sending window: 12:30 to 22:30
    private fun getDailyWindow(): Pair<Long, Long> {
        // Uses the current date in the default time zone; only hour, minute and second are
        // overwritten.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, 12)
        cal.set(Calendar.MINUTE, 30)
        cal.set(Calendar.SECOND, 0)

        val start = cal.timeInMillis

        cal.set(Calendar.HOUR_OF_DAY, 22)
        cal.set(Calendar.MINUTE, 30)
        cal.set(Calendar.SECOND, 0)

        val end = cal.timeInMillis

        return Pair(start, end)
    }

    /**
     * Shows one notification with a random title/body pair plus the next image and link in
     * rotation, then records the send. An empty string array returns before anything is stored, so
     * today still counts as unsent.
     */
    private fun sendDefaultPush() {
        Logger.log("PushChecker", "sendDefaultPush")
        val defaultContent = AppContext.getContext().resources.getStringArray(R.array.fcm_push_default_info)
        if (defaultContent.isEmpty()) {
            return
        }
        // Entries come in title/body pairs
        val index = Random().nextInt(defaultContent.size / 2)

        // Stores the index for the next send; values past the end wrap to 0, so with 5 images a
        // stored 5 selects image 0 and stores 1.
        var imageIndex = Prefs.getInstance().getInt("FCM:last_send_image_index", 0)
        if (imageIndex >= imageUrls.size) {
            imageIndex = 0
        }
        val image = imageUrls[imageIndex]
        imageIndex += 1
        Prefs.getInstance().putInt("FCM:last_send_image_index", imageIndex)

        // Rotates independently of the image index, so image and link pairings shift between
        // cycles.
        var deeplinkIndex = Prefs.getInstance().getInt("FCM:last_send_deeplink_index", 0)
        if (deeplinkIndex >= deeplinkUrls.size) {
            deeplinkIndex = 0
        }
        val deeplink = deeplinkUrls[deeplinkIndex]
        deeplinkIndex += 1
        Prefs.getInstance().putInt("FCM:last_send_deeplink_index", deeplinkIndex)

        NotificationPermissions.showNotification(
            1,
            defaultContent[index * 2],
            defaultContent[index * 2 + 1],
            image,
            deeplink
        )
        // Marking the send after showing it keeps wasSentToday true for the rest of the day.
        EventTracker.logEvent("Noti_Default_Send")
        markSent()
    }

    /**
     * Compares against local midnight today: a first install after midnight counts as a send,
     * otherwise the stored last-send time decides.
     */
    private fun wasSentToday(): Boolean {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        val startOfDay = calendar.timeInMillis
        if (firstInstallTime == 0L) {
            try {
                firstInstallTime =
                    AppContext.getContext().packageManager.getPackageInfo(AppContext.getContext().packageName, 0)?.firstInstallTime ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return if (firstInstallTime > startOfDay) {
            true
        } else {
            Prefs.getInstance().getLong("FCM:last_send_time") > startOfDay
        }
    }

    /**
     * When the flag is off, no thread or handler is created and the loop never starts.
     */
    fun init() {
        if (!RemoteConfigManager.getInstance().isLocalPushEnabled) {
            Logger.log("PushChecker", "feature not opened")
            return
        }
        Logger.log("PushChecker", "init")
        val handlerThread = HandlerThread("push-check-default")
        handlerThread.start()
        // Every message, whatever its code, runs scheduleResend on the background thread;
        // returning true marks it handled.
        sHandler = Handler(handlerThread.looper) {
            scheduleResend()
            true
        }
        // The first check runs five seconds after init.
        sHandler.sendEmptyMessageDelayed(
            1,
            5 * 1000L)
    }

    /**
     * Writes the timestamp that wasSentToday reads, under the same preference key.
     */
    fun markSent() {
        Logger.log("PushChecker", "markSend")
        if (Prefs.getInstance() != null) {
            Prefs.getInstance().putLong("FCM:last_send_time", System.currentTimeMillis())
        }
    }

    /**
     * Sends at once without the window or activity checks, then schedules. Because the send is
     * recorded first, scheduling lands on tomorrow's window start, and its message is posted
     * alongside any already queued.
     */
    fun sendAndReschedule() {
        sendDefaultPush()
        scheduleResend()
    }

    /**
     * Remaining time until nextSendTime in hh:mm:ss, or dashes when the feature flag is off.
     */
    fun getCountdownText(): String {
        return if (RemoteConfigManager.getInstance().isLocalPushEnabled) {
            formatDuration(nextSendTime - System.currentTimeMillis())
        } else {
            "--:--:--"
        }
    }

    /**
     * Notification images, used in order through a stored rotation index.
     */
    private val imageUrls = listOf(
        "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/cdns%2F23da7847-3b10-48b9-b4a6-b35ae60884eb.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/cdns%2F997fa43d-08d6-4e21-8530-39ad291ad35a.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/cdns%2Fb5530bc4-96bd-4bee-8285-b7446ac8b000.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/cdns%2Fb8c7a790-8100-4065-8979-e8c6cbb5df46.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/cdns%2Fb2f33794-63ff-43c2-b61e-0031e09479f8.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
    )

    /**
     * Notification links, used in order through their own stored rotation index.
     */
    private val deeplinkUrls = listOf(
        "https://shortlinks.example/s/cwbjh4",
        "https://shortlinks.example/s/tucx32c",
        "https://shortlinks.example/s/i4zbgw",
        "https://shortlinks.example/s/k4fnvfe",
        "https://shortlinks.example/s/qeb5sba",
        "https://shortlinks.example/s/j5vvg5",
        "https://shortlinks.example/s/kfpktc",
        "https://shortlinks.example/s/ohelc7d",
        "https://shortlinks.example/s/nncsuob",
        "https://shortlinks.example/s/exhy2nl",
        "https://shortlinks.example/s/4ek65bc",
        "https://shortlinks.example/s/zc2s9ib",
        "https://shortlinks.example/s/b9f26jb",
        "https://shortlinks.example/s/3v113c",
        "https://shortlinks.example/s/rje8drl",
        "https://shortlinks.example/s/zaeo07n",
        "https://shortlinks.example/s/xlmotz",
        "https://shortlinks.example/s/zxxv12h",
        "https://shortlinks.example/s/pcgnlzi",
        "https://shortlinks.example/s/u7gl3xk",
        "https://shortlinks.example/s/k7tgiao",
        "https://shortlinks.example/s/zgcnc19",
        "https://shortlinks.example/s/peq7w7",
        "https://shortlinks.example/s/cwlmrd",
        "https://shortlinks.example/s/42ad41s",
        "https://shortlinks.example/s/69th7ib",
        "https://shortlinks.example/s/6ge3bv",
        "https://shortlinks.example/s/7mulngt",
        "https://shortlinks.example/s/n98ut6",
        "https://shortlinks.example/s/t65xq3t",
        "https://shortlinks.example/s/ptcpypk",
        "https://shortlinks.example/s/hur2jtp",
        "https://shortlinks.example/s/bc6l4t8",
        "https://shortlinks.example/s/9sjumsg",
        "https://shortlinks.example/s/lq2ix3c",
        "https://shortlinks.example/s/ko5i0tm",
        "https://shortlinks.example/s/9bk94i2",
        "https://shortlinks.example/s/fsh8zyg",
        "https://shortlinks.example/s/f1w5lwm",
        "https://shortlinks.example/s/gmg8xw",
        "https://shortlinks.example/s/w1aanr",
        "https://shortlinks.example/s/f63une3c",
        "https://shortlinks.example/s/oxfjjs9",
        "https://shortlinks.example/s/nqrna3a",
        "https://shortlinks.example/s/inoyb8r",
        "https://shortlinks.example/s/sardq3g",
        "https://shortlinks.example/s/4fj90os",
        "https://shortlinks.example/s/xhsc3e",
        "https://shortlinks.example/s/klnnac",
        "https://shortlinks.example/s/6t3p5n6",
        "https://shortlinks.example/s/uzb1nlt",
        "https://shortlinks.example/s/o8mcwdv",
        "https://shortlinks.example/s/cnrg4jb",
        "https://shortlinks.example/s/fybygt8",
        "https://shortlinks.example/s/brwdpgp",
        "https://shortlinks.example/s/loanw4f",
        "https://shortlinks.example/s/k1pys4g",
        "https://shortlinks.example/s/sdtith",
        "https://shortlinks.example/s/eeewgvj",
        "https://shortlinks.example/s/z66gvgj",
        "https://shortlinks.example/s/q00u9ri",
        "https://shortlinks.example/s/FnI1us",
        "https://shortlinks.example/s/1i3eazs",
        "https://shortlinks.example/s/yl1lvqo",
        "https://shortlinks.example/s/6glbvu8",
        "https://shortlinks.example/s/7d7w3mp",
        "https://shortlinks.example/s/887nfq",
        "https://shortlinks.example/s/9wxpv53",
        "https://shortlinks.example/s/0dfcnj",
        "https://shortlinks.example/s/lp2y6yn",
        "https://shortlinks.example/s/gjih288",
        "https://shortlinks.example/s/3h01r6e",
        "https://shortlinks.example/s/kx7u12",
        "https://shortlinks.example/s/pi9ohi",
        "https://shortlinks.example/s/movrnai",
        "https://shortlinks.example/s/uoebwjp",
        "https://shortlinks.example/s/2fsadkg",
        "https://shortlinks.example/s/q7aygc",
        "https://shortlinks.example/s/pq5m32u",
        "https://shortlinks.example/s/yduXTZ",
        "https://shortlinks.example/s/zi7sryf",
        "https://shortlinks.example/s/v9u0pnm",
        "https://shortlinks.example/s/owtnt29",
        "https://shortlinks.example/s/wc963z",
        "https://shortlinks.example/s/csicpb",
        "https://shortlinks.example/s/x6tkdxw",
        "https://shortlinks.example/s/ip51bx",
        "https://shortlinks.example/s/pxhygj",
    )

    /**
     * Logs a click event only when the intent carries the default-push flag; a null intent does
     * nothing.
     */
    fun onNotificationClicked(intent: Intent?) {
        intent?.let {
            val isDefaultPush = it.getBooleanExtra("key_from_default_push", false)
            if (isDefaultPush) {
                EventTracker.logEvent("Noti_Default_Click")
            }
        }
    }
}
