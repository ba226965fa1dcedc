package com.bratelio.sticker.moudle.main.mine.activity

import android.content.Intent
import android.view.View
import app.mine.MineFragment
import app.notification.UserMessageStore
import com.bratelio.sticker.base.FragmentContainerActivity
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.StickerPack
import com.calrolin.usercenter.UserManager
import com.google.firebase.auth.FirebaseAuth
import com.lokiai.facetoon.R
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import packs.OnStandIn
import standin.backend.BackendStandIn

/** Settings opened from the Me tab, and account deletion from Settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private var backend: BackendStandIn? = null

    @Before
    fun setUp() {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        OnStandIn.signIn("u-ana", "Ana")
    }

    @After
    fun tearDown() {
        backend?.stop()
        FirebaseAuth.getInstance().signOut()
    }

    private fun openFromMe(): SettingsActivity {
        val intent = Intent(AppContext.get(), FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, MineFragment::class.java.name)
        val host = Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
        host.findViewById<View>(R.id.settings_iv).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        OnStandIn.waitFor { settings.findViewById<View>(R.id.group_login_tips).visibility == View.VISIBLE }
        return settings
    }

    @Test
    fun settingsToggleNotificationsOpenThePolicyAndSignOut() {
        val settings = openFromMe()
        assertEquals("Ana", settings.findViewById<android.widget.TextView>(R.id.nickname).text.toString())
        settings.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_noti).isChecked = false
        assertFalse(UserMessageStore.isMessageFlagEnabled())
        val privacy = settings.findViewById<View>(R.id.privacy)
        assertEquals(settings.getString(R.string.privacy_agreement), privacy.findViewById<android.widget.TextView>(R.id.name).text.toString())
        OnStandIn.tap(privacy)
        assertTrue(shadowOf(settings).nextStartedActivity.dataString!!.endsWith("privacy"))

        OnStandIn.tap(settings.findViewById(R.id.tips_sign_out))
        OnStandIn.waitFor { settings.findViewById<View>(R.id.group_not_login_tips).visibility == View.VISIBLE }
        assertFalse(UserManager.getInstance().isLoggedIn)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.group_not_login_tips).visibility)
    }

    @Test
    fun notificationsTurnedOffStayOffWhenSettingsOpenAgain() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_noti).isChecked = false
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertFalse(UserMessageStore.isMessageFlagEnabled())
        assertFalse(again.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_noti).isChecked)
    }

    @Test
    fun eraseDeletesTheAccountAndTheLocalPacks() {
        PackFileUris.savePack(AppContext.get(), StickerPack("Mine", "tray.png", null).apply { identifier = "p-own" })
        val settings = openFromMe()
        OnStandIn.tap(settings.findViewById(R.id.btEraseUserData))
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(dialog.findViewById<View>(R.id.tvConfirm).isShown) // shown only at the last step
        for (step in listOf(R.id.tvCancel, R.id.tvSave, R.id.tvSave)) { // delete, continue, to the 10 s countdown
            Thread.sleep(350) // the buttons ignore taps within 300 ms of the last
            dialog.findViewById<View>(step).performClick()
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11))
        Thread.sleep(350)
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        OnStandIn.waitFor { !UserManager.getInstance().isLoggedIn && PackFileUris.getAllPacks(AppContext.get()).isEmpty() }

        assertTrue(FirebaseAuth.getInstance().currentUser?.isAnonymous ?: true) // the Google user is gone; the app signs in anonymously again
        assertTrue(PackFileUris.getAllPacks(AppContext.get()).isEmpty())
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.group_not_login_tips).visibility)
    }
}
