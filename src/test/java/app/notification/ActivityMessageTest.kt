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

/** J17: an activity push ("pushType") becomes the user's message with the count that grew. */
@RunWith(RobolectricTestRunner::class)
class ActivityMessageTest {
    @Test
    fun grownDownloadCountBecomesTheMessage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        if (AppContext.getContext() == null) AppContext.init(app)
        val message = Intent(FirebaseMessagingService.ACTION_RECEIVE)
            .putExtra("id", "p-cats")
            .putExtra("pushType", "1")
            .putExtra("data", """{"downloads":3,"likes":0,"shares":0}""")
        Robolectric.buildService(PushMessagingService::class.java, message).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("3 person downloaded your Pack", UserMessageStore.getMessage("p-cats")!!.getContent())
    }
}
