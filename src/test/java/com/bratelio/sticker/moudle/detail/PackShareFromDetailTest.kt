package com.bratelio.sticker.moudle.detail

import android.content.Intent
import android.view.View
import app.dialogs2.PackShareDialog
import app.media.ImageLoader
import app.sticker.api.OnlinePackApi
import beldetro.BeldeTro
import com.lokiai.facetoon.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * The pack page's share icon makes the pack's short link, counts the share on the server and
 * offers the link in the share dialog, whose "more" button hands it to the system share sheet.
 */
@RunWith(RobolectricTestRunner::class)
class PackShareFromDetailTest {
    private lateinit var backend: BackendStandIn

    @After
    fun tearDown() = backend.stop()

    @Test
    fun packLinkIsSharedAndCounted() {
        val ctx = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        backend = OnStandIn.start()
        ImageLoader.initFrescoDefault(ctx)
        com.google.firebase.FirebaseApp.initializeApp(ctx)
        val before = OnlinePackApi.loadPackInfo("p-cats", false, 5000).getsCount()

        BeldeTro.openPackById(ctx, "p-cats", "test")
        var opened: Intent? = null
        OnStandIn.waitFor { opened = shadowOf(ctx).nextStartedActivity; opened != null }
        val activity = Robolectric.buildActivity(StylePackDetailsActivity::class.java, opened).setup().get()
        OnStandIn.findByIcon(activity.window.decorView, R.drawable.icon_detail_share).performClick()
        var dialog: PackShareDialog? = null
        OnStandIn.waitFor { dialog = activity.supportFragmentManager.findFragmentByTag("pd_share_dialog") as PackShareDialog?; dialog?.view != null }

        OnStandIn.tap(dialog!!.requireView().findViewById(R.id.more_btn))
        var sent: Intent? = null
        OnStandIn.waitFor { sent = shadowOf(activity).nextStartedActivity; sent != null }
        val text = (sent!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: sent!!).getStringExtra(Intent.EXTRA_TEXT)!!
        val link = dialog!!.requireArguments().getString("share_link")!!
        assertTrue(text, link.startsWith("https://") && text.endsWith("\n" + link))
        assertTrue(OnlinePackApi.loadPackInfo("p-cats", false, 5000).getsCount() > before)
    }
}
