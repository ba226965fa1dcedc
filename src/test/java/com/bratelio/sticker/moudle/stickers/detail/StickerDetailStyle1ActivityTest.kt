package com.bratelio.sticker.moudle.stickers.detail

import android.content.Intent
import android.content.pm.PackageInfo
import app.sticker.items.StickerItem2
import beldetro.BeldeTro
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import core.AppContext
import feed.FeedItem
import helper.PackBoxHelper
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
import packs.OnStandIn
import standin.backend.BackendStandIn
import sticker.adapter.StickerAdapter

/**
 * A sticker opened by id (BeldeTro.openStickerDetail, as the grids and the deep link s/<id>
 * do) opens the sticker detail page, which loads the sticker and its related stickers (those
 * sharing a tag) from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StickerDetailStyle1ActivityTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = OnStandIn.start()
        com.facebook.drawee.backends.pipeline.Fresco.initialize(AppContext.get())
    }

    @After
    fun tearDown() {
        backend.stop()
        remote(null)
    }

    /** What the remote config serves from now on (null: nothing), made active as at a start. */
    private fun remote(values: Map<String, String>?) {
        FirebaseRemoteConfig.setRemoteValues(values)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /** Opens the sticker as the grids do and waits for its page to have loaded it. */
    private fun openDetail(id: String): Pair<StickerDetailStyle1Activity, StickerDetailFragment> {
        BeldeTro.openStickerDetail(AppContext.get(), id, null, null, true, "test", null, -1, -1, null)
        var opened: Intent? = null
        OnStandIn.waitFor { opened = shadowOf(AppContext.getApp()).nextStartedActivity; opened != null }
        assertEquals(StickerDetailStyle1Activity::class.java.name, opened!!.component!!.className)
        val activity = Robolectric.buildActivity(StickerDetailStyle1Activity::class.java, opened).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(com.lokiai.facetoon.R.id.fragment_content)
                as StickerDetailFragment
        // the sticker loaded and the header shows it (its add/download button is bound with the sticker's uri as tag)
        OnStandIn.waitFor { fragment.presenter.onlineSticker != null && activity.findViewById<android.view.View>(com.lokiai.facetoon.R.id.download_btn).tag != null }
        return activity to fragment
    }

    /** Waits for a non-empty file of that name under Pictures. */
    private fun assertSavedToPictures(name: String) {
        val pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
        val saved = { pictures.walk().any { it.name == name && it.length() > 0 } }
        OnStandIn.waitFor(saved)
        assertTrue(saved())
    }

    @Test
    fun aStickerOpenedByIdShowsItAndItsRelatedStickers() {
        val (activity, fragment) = openDetail("s-cat-hi")
        assertEquals("s-cat-hi", fragment.presenter.onlineSticker.id)
        // The sticker shows square across most of the page's width.
        val preview = activity.findViewById<android.view.View>(com.lokiai.facetoon.R.id.sticker_preview)
        OnStandIn.waitFor { preview.width > 0 }
        assertTrue(preview.isShown && preview.width * 2 > activity.window.decorView.width && preview.height == preview.width)

        val adapterField = StickerDetailFragment::class.java.getDeclaredField("adapter").apply { isAccessible = true }
        val related = {
            @Suppress("UNCHECKED_CAST")
            val items = (adapterField.get(fragment) as StickerAdapter<*>).items as List<FeedItem<*>>
            items.filterIsInstance<StickerItem2<*>>().map { it.stickerId }
        }
        OnStandIn.waitFor { related().isNotEmpty() }
        assertTrue(related().contains("s-cat-love"))
        assertFalse(related().contains("s-cat-hi"))
        assertFalse(related().contains("s-meme-wow"))
        // Each related cell shows its sticker square, not only its download count.
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.lokiai.facetoon.R.id.detail_sticker_list)
        val cell = (1 until list.adapter!!.itemCount).firstNotNullOf {
            list.scrollToPosition(it)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            (list.findViewHolderForAdapterPosition(it) as? sticker.adapter.StickerViewHolder<*>)?.itemView
        }.findViewById<android.view.View>(com.lokiai.facetoon.R.id.sticker_preview_detail)
        assertTrue(cell.isShown && cell.width * 3 > list.width && cell.height == cell.width)
    }

    /** The page shows the sticker without opening its More menu (or the share sheet) by itself. */
    @Test
    fun aStickerPageOpensWithoutItsMenu() {
        val (activity, _) = openDetail("s-cat-hi")
        val time = activity.findViewById<android.widget.TextView>(com.lokiai.facetoon.R.id.time)
        OnStandIn.waitFor { time.text.isNotEmpty() }
        assertFalse(time.text.contains("1970")) // the sticker's own date and author, as parsed
        assertTrue(activity.findViewById<android.widget.TextView>(com.lokiai.facetoon.R.id.author).text.isNotEmpty())
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(listOf("sticker_menu", "share_dlg").all { activity.supportFragmentManager.findFragmentByTag(it) == null })
    }

    /**
     * With WhatsApp on the phone, the page's add button boxes the sticker and offers the box
     * pack to WhatsApp; WhatsApp's OK takes the page's sheet from Preparing to its added state.
     */
    @Test
    fun addButtonPutsTheStickerInTheBoxPackForWhatsApp() {
        shadowOf(AppContext.getApp().packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        helper.StickerPackRepository.load() // the start puts the placeholder stickers in place
        val (activity, fragment) = openDetail("s-dog-hi") // not HD: HD stickers wait for a reward ad
        activity.findViewById<android.view.View>(com.lokiai.facetoon.R.id.download_btn).performClick()
        var sent: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        OnStandIn.waitFor { sent = shadowOf(activity).nextStartedActivityForResult; sent?.requestCode == 200 }
        assertTrue(PackBoxHelper.isStickerBoxed("s-dog-hi.webp"))
        val enable = sent!!.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: sent!!.intent
        assertEquals(PackBoxHelper.getBoxPack(false)!!.identifier, enable.getStringExtra("sticker_pack_id"))
        // WhatsApp's part: every sticker file of the pack opens through the provider.
        val resolver = AppContext.getApp().contentResolver
        val base = "content://" + com.bratelio.sticker.pack.PackFileUris.authority(AppContext.getApp())
        val id = enable.getStringExtra("sticker_pack_id")
        resolver.query(android.net.Uri.parse("$base/stickers/$id"), null, null, null, null)!!.use {
            assertEquals(3, it.count)
            while (it.moveToNext()) {
                val name = it.getString(it.getColumnIndexOrThrow("sticker_file_name"))
                resolver.openInputStream(android.net.Uri.parse("$base/stickers_asset/$id/$name"))!!.use { file -> assertTrue(file.read() >= 0) }
            }
        }
        // WhatsApp's OK takes the sheet off Preparing
        val preparing = fragment.childFragmentManager.findFragmentByTag("simulate_dlg")!!.requireView().findViewById<android.view.View>(com.lokiai.facetoon.R.id.preparing_area)
        shadowOf(activity).receiveResult(sent!!.intent, android.app.Activity.RESULT_OK, null)
        OnStandIn.waitFor { preparing.visibility != android.view.View.VISIBLE }
        assertTrue(preparing.visibility != android.view.View.VISIBLE)
    }

    /** Without WhatsApp, the page's download button saves the sticker to Pictures. */
    @Test
    fun downloadSavesTheStickerToPictures() {
        // Where WhatsApp is not to be had, remote config turns downloads into gallery saves.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.setRemoteValues(mapOf("wa_to_download" to "true"))
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val (activity, _) = openDetail("s-cat-nap") // not HD, and a sticker no other test keeps
        OnStandIn.tap(activity.findViewById(com.lokiai.facetoon.R.id.download_btn))
        assertSavedToPictures("s-cat-nap.webp")
    }

    /** With the download sheet switched off remotely, the share sheet's Download still saves the sticker. */
    @Test
    fun shareSheetDownloadWithoutTheDownloadSheetSavesTheSticker() {
        remote(mapOf("share_action_sheet_enabled" to "true", "wa_to_download" to "true",
            "ad_conf" to "{\"download_dialog\":[false]}"))
        val (activity, _) = openDetail("s-meme-ok")
        OnStandIn.tap(OnStandIn.findByIcon(activity.window.decorView, com.lokiai.facetoon.R.drawable.icon_detail_share))
        var sheet: sharesheet.ShareSheetDialogFragment? = null
        OnStandIn.waitFor { sheet = activity.supportFragmentManager.findFragmentByTag("share_dlg") as? sharesheet.ShareSheetDialogFragment; sheet?.view != null }
        OnStandIn.tap(sheet!!.requireView().findViewById(com.lokiai.facetoon.R.id.download_btn))
        assertSavedToPictures("s-meme-ok.webp")
    }

    /** A page finished and destroyed before its fragment's delayed removal does not crash. */
    @Test
    fun aPageDestroyedRightAfterFinishingDoesNotCrash() {
        BeldeTro.openStickerDetail(AppContext.get(), "s-cat-hi", null, null, true, "test", null, -1, -1, null)
        var opened: Intent? = null
        OnStandIn.waitFor { opened = shadowOf(AppContext.getApp()).nextStartedActivity; opened != null }
        val page = Robolectric.buildActivity(StickerDetailStyle1Activity::class.java, opened).setup()
        page.get().finish()
        page.pause().stop().destroy()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(page.get().isDestroyed)
    }

    /** The page's heart favourites the sticker, which the backend counts on it. */
    @Test
    fun heartFavouritesTheStickerOnTheBackend() {
        val (activity, _) = openDetail("s-dog-hi")
        activity.findViewById<android.view.View>(com.lokiai.facetoon.R.id.favor_btn).performClick()
        var sticker = ""
        OnStandIn.waitFor {
            sticker = java.net.URL(backend.baseUrl() + "/v1/r/s/stickers/s-dog-hi").openConnection()
                .apply { setRequestProperty("Authorization", "Bearer t") }.getInputStream().reader().readText()
            sticker.contains("\"bCount\":1")
        }
        assertTrue(sticker, sticker.contains("\"bCount\":1"))
    }

    /** With the page's button sending to friends, the send sheet's More shares the app's text and link. */
    @Test
    fun sendSheetsMoreSharesTheAppsLink() {
        remote(mapOf("send_to_friends_config" to "{}", "sd_send_queue" to "MORE"))
        val (activity, fragment) = openDetail("s-dog-hi")
        OnStandIn.tap(activity.findViewById(com.lokiai.facetoon.R.id.download_btn))
        var row: androidx.recyclerview.widget.RecyclerView? = null
        OnStandIn.waitFor {
            row = (fragment.childFragmentManager.findFragmentByTag("sd_send_queue") as? app.dialogs2.SendCalteToFragment)
                ?.view?.findViewById(com.lokiai.facetoon.R.id.rv)
            row?.findViewHolderForAdapterPosition(0) != null && (row!!.parent as android.view.View).translationX == 0f
        }
        OnStandIn.tap(row!!.findViewHolderForAdapterPosition(0)!!.itemView)
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals("Tap to download stickers " + app.config.RemoteConfigManager.getInstance().shareLink, sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The page's share sheet (share_action_sheet_enabled) offers Download, and its Collect collects the sticker. */
    @Test
    fun shareSheetOffersDownloadAndCollects() {
        remote(mapOf("share_action_sheet_enabled" to "true"))
        val (activity, _) = openDetail("s-cat-love")
        OnStandIn.tap(OnStandIn.findByIcon(activity.window.decorView, com.lokiai.facetoon.R.drawable.icon_detail_share))
        var sheet: sharesheet.ShareSheetDialogFragment? = null
        OnStandIn.waitFor { sheet = activity.supportFragmentManager.findFragmentByTag("share_dlg") as? sharesheet.ShareSheetDialogFragment; sheet?.view != null }
        assertTrue(sheet!!.requireView().findViewById<android.view.View>(com.lokiai.facetoon.R.id.download_btn).isShown)
        OnStandIn.tap(sheet!!.requireView().findViewById(com.lokiai.facetoon.R.id.collect_btn))
        assertTrue(app.collection.CollectionManager.instance.hasStickerInSource("s-cat-love", 1))
        app.collection.CollectionManager2.removeStickerFromCollections("s-cat-love", null, 1, true)
    }
}
