package app.notification

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bratelio.sticker.push.PushMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J17: an activity push ("pushType") becomes the user's message with the count that grew; in the background it is a notification whose tap opens the pack. */
@RunWith(RobolectricTestRunner::class)
class ActivityMessageTest {
    @Test
    fun grownDownloadCountBecomesTheMessage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val backend = packs.OnStandIn.start()
        // The app is in the background: the message becomes a system notification.
        val background = android.app.ActivityManager.RunningAppProcessInfo().apply {
            pid = android.os.Process.myPid(); importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }
        shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setProcesses(listOf(background))
        val message = Intent(FirebaseMessagingService.ACTION_RECEIVE)
            .putExtra("id", "p-cats")
            .putExtra("pushType", "1")
            .putExtra("data", """{"downloads":3,"likes":0,"shares":0}""")
        Robolectric.buildService(PushMessagingService::class.java, message).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("3 person downloaded your Pack", UserMessageStore.getMessage("p-cats")!!.getContent())
        val manager = app.getSystemService(android.app.NotificationManager::class.java)
        var posted: android.app.Notification? = null
        packs.OnStandIn.waitFor { posted = shadowOf(manager).allNotifications.firstOrNull { it.extras.getString("android.title") == "Someone@you" }; posted != null }
        val tap = shadowOf(posted!!.contentIntent).savedIntent
        Robolectric.buildActivity(com.bratelio.sticker.moudle.message.function.UserNotificationHandlerActivity::class.java, tap).setup()
        var opened: Intent? = null
        packs.OnStandIn.waitFor { opened = shadowOf(app).nextStartedActivity; opened != null }
        backend.stop()
        // The tap opens the pack the message is about.
        assertEquals("com.bratelio.sticker.moudle.detail.StylePackDetailsActivity", opened!!.component!!.className)
        assertEquals("Noti", opened!!.getStringExtra("trans_pack_portal"))
    }
}
