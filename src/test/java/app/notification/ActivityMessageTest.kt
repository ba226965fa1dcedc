package app.notification

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import app.media.ImageLoader
import app.session.Prefs
import androidx.test.core.app.ApplicationProvider
import com.bratelio.sticker.moudle.main.StyleActivity
import com.bratelio.sticker.push.PushMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import com.lokiai.facetoon.R
import com.bratelio.sticker.widgets.MainPagerIndicator
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An activity push ("pushType") becomes the user's message with the count that grew; in the background it is a notification whose tap opens the sticker, in the foreground a dot on the Notifications tab. */
@RunWith(RobolectricTestRunner::class)
class ActivityMessageTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun setImportance(importance: Int) {
        val process = android.app.ActivityManager.RunningAppProcessInfo().apply { pid = android.os.Process.myPid(); this.importance = importance }
        shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setProcesses(listOf(process))
    }

    private fun receive(id: String, pushType: String, data: String, cover: String) {
        val message = Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("id", id).putExtra("pushType", pushType).putExtra("data", data).putExtra("cover", cover)
        Robolectric.buildService(PushMessagingService::class.java, message).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The app in the background gets a message that the sticker was liked; the user taps its notification. What it opens. */
    private fun tapStickerMessage(backend: standin.backend.BackendStandIn, id: String): Intent? {
        // The app is in the background: the message becomes a system notification.
        setImportance(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
        receive(id, "0", """{"downloads":0,"likes":3,"shares":0}""", backend.placeholderUrl(id))

        assertEquals("3 person liked your Sticker", UserMessageStore.getMessage(id)!!.getContent())
        val manager = app.getSystemService(android.app.NotificationManager::class.java)
        var posted: android.app.Notification? = null
        packs.OnStandIn.waitFor { posted = shadowOf(manager).allNotifications.firstOrNull { it.extras.getString("android.title") == "Someone@you" }; posted != null }
        val tap = shadowOf(posted!!.contentIntent).savedIntent
        Robolectric.buildActivity(com.bratelio.sticker.moudle.message.function.UserNotificationHandlerActivity::class.java, tap).setup()
        var opened: Intent? = null
        packs.OnStandIn.waitFor { opened = shadowOf(app).nextStartedActivity; opened != null }
        return opened
    }

    /** Tapped from a cold start, before the app has signed in, the message opens its sticker too. */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = ["app.sticker.api"]) // its own sandbox: a process just started
    fun stickerMessageFromAColdStartOpensTheSticker() {
        AppContext.init(app)
        val backend = standin.backend.BackendStandIn.startSeeded()
        Prefs.getInstance().putString("api_host", backend.baseUrl())
        assertEquals("s-cat-nap", tapStickerMessage(backend, "s-cat-nap")?.getStringExtra("sticker"))
        backend.stop()
    }

    @Test
    fun likedStickerMessageOpensTheStickerAndDotsTheNotificationsTab() {
        val backend = packs.OnStandIn.start()
        val opened = tapStickerMessage(backend, "s-cat-hi")
        // The tap opens the sticker the message is about.
        assertEquals("com.bratelio.sticker.moudle.stickers.detail.StickerDetailStyle1Activity", opened!!.component!!.className)
        assertEquals("s-cat-hi", opened!!.getStringExtra("sticker"))
        assertEquals("Noti", opened!!.getStringExtra("portal"))

        // With the main screen open, a message dots the Notifications tab instead.
        ImageLoader.initFrescoDefault(AppContext.get()) // as the splash does
        val main = Robolectric.buildActivity(StyleActivity::class.java, Intent(app, StyleActivity::class.java)).setup().get()
        setImportance(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        receive("p-cats", "1", """{"downloads":2,"likes":0,"shares":0}""", backend.placeholderUrl("p-cats"))
        backend.stop()
        val tabs = main.findViewById<MainPagerIndicator>(R.id.main_pager_indicator)
        val noti = tabs.getChildAt(base.TabConfig.MAIN_TAB_IDS.indexOf(R.id.notification_content))
        // A dot, without a count.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(R.id.hint, R.id.hint_small_dot, R.id.hint_text).map { noti.findViewById<View>(it).visibility })
    }
}
