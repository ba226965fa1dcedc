package com.bratelio.sticker.push

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.push.PushChecker
import app.push.WANotificationHelper
import com.bratelio.sticker.moudle.main.StyleActivity
import com.bratelio.sticker.moudle.flash.FlashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn

/** A notification message handed to the messaging service is shown, and its tap opens the splash with the message's link. */
@RunWith(RobolectricTestRunner::class)
class PushMessagingServiceTest {
    @Test
    fun notificationMessageIsShownAndOpensTheSplashWithItsLink() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        if (AppContext.getContext() == null) AppContext.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val message = Intent(FirebaseMessagingService.ACTION_RECEIVE)
            .putExtra("notification", """{"title":"New packs","body":"Come and see"}""")
            .putExtra("intent", """{"deep_link":"meme://sticker.style/p/p-cats","portal":"push"}""")
        Robolectric.buildService(PushMessagingService::class.java, message).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        // The app's start posts its own silent "blank" channel notification too.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "New packs" }
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(FlashActivity::class.java.name, open.component!!.className)
        assertEquals("meme://sticker.style/p/p-cats", open.getStringExtra("deep_link"))
    }

    /** The WhatsApp-session push shows the backend's suggested message and opens its pack. */
    @Test
    fun whatsAppSessionPushShowsTheSuggestedMessage() {
        val backend = OnStandIn.start()
        try {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            WANotificationHelper.sendNotification(app) // as the app session's start (AdSession.init) does
            var posted: Notification? = null
            OnStandIn.waitFor { posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1000); posted != null }

            assertEquals("Add to WhatsApp", posted!!.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            assertEquals("meme://sticker.style/p/p-dogs", shadowOf(posted!!.contentIntent).savedIntent.getStringExtra("deep_link"))
        } finally {
            backend.stop()
        }
    }

    /** The daily reminder's short link (made in the Dynamic Links console) opens the pack it stands for. */
    @Test
    fun dailyReminderTapResolvesItsShortLink() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PushChecker.sendAndReschedule() // the day's push, as its timer (or the debug panel's button) sends it
        var tapped = false
        var next: Intent? = null
        OnStandIn.waitFor {
            val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
                .firstOrNull { it.channelId == "default" }
            if (!tapped && posted != null) { // the user taps it
                Robolectric.buildActivity(FlashActivity::class.java, shadowOf(posted.contentIntent).savedIntent).setup()
                tapped = true
            }
            next = shadowOf(app).nextStartedActivity
            next != null
        }

        assertEquals(StyleActivity::class.java.name, next!!.component!!.className)
        assertEquals(Uri.parse("https://app-links.example/p/p-cats"), next!!.getParcelableExtra<Uri>("deep_link"))
    }
}
