package com.bratelio.sticker.moudle.detail

import android.content.Intent
import android.content.pm.PackageInfo
import app.media.ImageLoader
import android.net.Uri
import android.view.View
import android.widget.TextView
import beldetro.BeldeTro
import com.lokiai.facetoon.R
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * "Add to WhatsApp" on the pack page downloads the pack's zip from the Storage stand-in
 * into the pack store and sends WhatsApp the enable intent; WhatsApp's part is played by reading
 * the pack and its tray through the sticker provider named in the intent.
 */
@RunWith(RobolectricTestRunner::class)
class AddPackFromDetailTest {
    private lateinit var backend: BackendStandIn

    @After
    fun tearDown() = backend.stop()

    private val ctx = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Opens the uploaded pack p-zip's page by its id, as a link does, and taps its Add. */
    private fun openPackAndAdd(withWhatsApp: Boolean): StylePackDetailsActivity {
        backend = OnStandIn.start()
        ImageLoader.initFrescoDefault(ctx)
        com.google.firebase.FirebaseApp.initializeApp(ctx)
        OnStandIn.seedZipPack(backend, "p-zip", "")
        if (withWhatsApp) shadowOf(ctx.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })

        BeldeTro.openPackById(ctx, "p-zip", "test")
        var opened: Intent? = null
        OnStandIn.waitFor { opened = shadowOf(ctx).nextStartedActivity; opened != null }
        val activity = Robolectric.buildActivity(StylePackDetailsActivity::class.java, opened).setup().get()
        OnStandIn.waitFor { activity.findViewById<View>(R.id.add_container) != null }
        activity.findViewById<View>(R.id.add_container).performClick()
        return activity
    }

    @Test
    fun addedPackIsOfferedToWhatsApp() {
        val activity = openPackAndAdd(true)
        var sent: ShadowActivity.IntentForResult? = null
        OnStandIn.waitFor { sent = shadowOf(activity).nextStartedActivityForResult; sent?.requestCode == 200 }

        val enable = sent!!.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.action)
        assertEquals("p-zip", enable.getStringExtra("sticker_pack_id"))
        val base = "content://" + enable.getStringExtra("sticker_pack_authority")
        ctx.contentResolver.query(Uri.parse("$base/stickers/p-zip"), null, null, null, null)!!.use {
            assertEquals(3, it.count)
        }
        ctx.contentResolver.query(Uri.parse("$base/metadata/p-zip"), null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("tray.png", it.getString(it.getColumnIndexOrThrow("sticker_pack_icon")))
        }
        ctx.contentResolver.openInputStream(Uri.parse("$base/stickers_asset/p-zip/tray.png"))!!.use {
            assertEquals(0x89, it.read())
        }
    }

    @Test
    fun withoutWhatsAppTheSheetSaysWhy() {
        val activity = openPackAndAdd(false)
        val sheet = { activity.supportFragmentManager.fragments.filterIsInstance<SimulateDownloadDialog>().firstOrNull()?.view }
        OnStandIn.waitFor { sheet()?.findViewById<View>(R.id.oops_area)?.isShown == true }

        // The oops state alone, and its words: title, warning and the button's label.
        val button = sheet()!!.findViewById<android.view.ViewGroup>(R.id.oops_active_btn).getChildAt(0)
        val texts = listOf(R.id.oops_title, R.id.oops_warning_text).map { sheet()!!.findViewById<TextView>(it) } + button as TextView
        assertTrue(texts.all { it.isShown && it.text.isNotEmpty() })
        assertFalse(sheet()!!.findViewById<View>(R.id.add_fail_tv).isShown)
    }
}
