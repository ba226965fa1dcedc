package com.bratelio.sticker.moudle.preset

import android.content.Intent
import android.widget.EditText
import app.config.RemoteConfigManager
import app.sticker.api.SyncCoordinator
import com.calrolin.usercenter.UserManager
import com.google.firebase.auth.FirebaseAuth
import com.lokiai.facetoon.R
import core.AppContext
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn

/** Designer: the form's social names are kept on the user (synced) and mailed to the office. */
@RunWith(RobolectricTestRunner::class)
class PresetActivityTest {
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun designerApplicationIsMailedWithTheSocialNames() {
        backend = OnStandIn.start()
        OnStandIn.signIn("u-ben", "Ben")
        val activity = Robolectric.buildActivity(PresetActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.fb_input).setText("ben.fb")
        activity.findViewById<EditText>(R.id.ins_input).setText("ben.ig")
        OnStandIn.tap(activity.findViewById(R.id.email_btn))

        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf(RemoteConfigManager.getInstance().officeEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("User Id: u-ben\nFacebook name: ben.fb\nInstagram name: ben.ig"))
        OnStandIn.awaitOrFail { SyncCoordinator.fetchUser("u-ben", false, 5000L)?.snsInfo?.insName == "ben.ig" }
    }
}
