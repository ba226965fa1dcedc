package com.bratelio.sticker.moudle.feedback

import android.app.Application
import android.content.Intent
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.config.RemoteConfigManager
import app.media.ImageLoader
import com.bratelio.sticker.moudle.main.mine.activity.SettingsActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lokiai.facetoon.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Feedback of 5 to 600 characters goes out as an email to the remote-config address (by default a mailbox, and Settings › Share a link). */
@RunWith(RobolectricTestRunner::class)
class FeedbackEditActivityTest {

    @After
    fun tearDown() {
        FirebaseRemoteConfig.setRemoteValues(null)
    }

    @Test
    fun feedbackIsSentByEmailToTheConfiguredAddress() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        core.AppContext.init(app)
        RemoteConfigManager.getInstance()
        FirebaseRemoteConfig.setRemoteValues(mapOf("feedback_email" to "help@example.com"))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val settings = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        FeedbackEditActivity.start(settings)
        val activity = Robolectric.buildActivity(FeedbackEditActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val input = activity.findViewById<EditText>(R.id.input)
        val submit = activity.findViewById<android.view.View>(R.id.submit)

        input.setText("Hi!")
        assertFalse(submit.isEnabled)
        input.setText("x".repeat(650))
        assertEquals(600, input.text.length)
        input.setText("Please add more cats")
        assertTrue(submit.isEnabled)
        packs.OnStandIn.tap(submit)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("help@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Please add more cats"))
    }

    @Test
    fun settingsShareAndFeedbackHaveTheDefaultLinkAndRecipient() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        core.AppContext.init(app)
        FirebaseRemoteConfig.getInstance().fetchAndActivate() // the server holds nothing: the app's defaults
        ImageLoader.initFrescoDefault(app) // as the splash does
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<android.view.View>(R.id.settings_share_app).performClick()
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Tap to download stickers\nhttps://app-links.example/", share.getStringExtra(Intent.EXTRA_TEXT))

        settings.findViewById<android.view.View>(R.id.feedback).performClick()
        val activity = Robolectric.buildActivity(FeedbackEditActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        activity.findViewById<EditText>(R.id.input).setText("Please add more cats")
        activity.findViewById<android.view.View>(R.id.submit).performClick()
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("feedback@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }
}
