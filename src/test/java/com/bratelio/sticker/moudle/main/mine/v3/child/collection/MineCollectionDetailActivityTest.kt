package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.collection.CollectionManager2
import app.collection.CollectionSticker
import app.dialogs2.ShareDialogFragment
import app.mine.sticker.BookmarkDetailDialog
import app.mine.sticker.ConfirmDialog
import bookmark2.BookmarkRenameDialog
import app.mine.sticker.MineCollectionFragment
import app.sticker.items.OnlineStickerItem
import com.bratelio.sticker.moudle.main.StyleActivity
import com.bratelio.sticker.pack.PackFileUris
import com.google.android.material.tabs.TabLayout
import com.bratelio.sticker.widgets.MainPagerIndicator
import com.calrolin.usercenter.UserManager
import com.google.firebase.auth.FirebaseAuth
import com.lokiai.facetoon.R
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * Me › Collections lists the user's collection; tapping it opens the collection's page with
 * its stickers loaded from the backend; Share makes it an online bookmark holding them and offers
 * its link, and Add makes a sticker pack of them. Its More menu renames or deletes it.
 */
@RunWith(RobolectricTestRunner::class)
class MineCollectionDetailActivityTest {
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
        FirebaseAuth.getInstance().signOut()
        CollectionManager2.removeCollection("Faves")
    }

    @Test
    fun aCollectionOpenedFromMeIsSharedAndMadeIntoAPack() {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        OnStandIn.signIn("u-ana", "Ana")
        val collection = CollectionManager2.createCollection("Faves", false, true, 2)!!
        for (id in listOf("s-cat-hi", "s-cat-love", "s-dog-hi")) {
            CollectionManager2.addStickerToCollections(CollectionSticker(id, 0, "thumb"), false, listOf("Faves"))
        }

        val main = Robolectric.buildActivity(StyleActivity::class.java).setup().get()
        val tabs = main.findViewById<MainPagerIndicator>(R.id.main_pager_indicator)
        tabs.getChildAt(base.TabConfig.MAIN_TAB_IDS.indexOf(R.id.mine_content)).performClick()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<app.mine.MineFragment>().single()
        OnStandIn.waitFor { mine.view != null }
        mine.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        var rows: RecyclerView? = null
        OnStandIn.waitFor {
            val page = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<MineCollectionFragment>().firstOrNull()
            rows = page?.view?.findViewById(R.id.recycler_view)
            rows?.adapter?.itemCount ?: 0 > 0
        }
        rows!!.measure(0, 0)
        rows!!.layout(0, 0, 1080, 1920)
        rows!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(AppContext.getApp()).nextStartedActivity
        assertEquals(MineCollectionDetailActivity::class.java.name, opened.component!!.className)

        val detail = Robolectric.buildActivity(MineCollectionDetailActivity::class.java, opened).setup().get()
        OnStandIn.waitFor {
            detail.adapter.getItems().filterIsInstance<OnlineStickerItem>().count { it.sticker?.original != null } == 3
        }
        assertTrue(detail.findViewById<RecyclerView>(R.id.recycler_view).childCount > 0)
        OnStandIn.tap(detail.findViewById(R.id.right_btn))
        var share: ShareDialogFragment? = null
        OnStandIn.waitFor {
            share = detail.supportFragmentManager.fragments.filterIsInstance<ShareDialogFragment>().firstOrNull()
            share != null
        }
        val bookmark = app.sticker.api.BookmarkApiHelper.loadOnlineBookmarkInfoBlocking(collection.id)!!
        assertEquals("Faves", bookmark.name)
        assertEquals(3, bookmark.stickerCount)
        assertEquals(bookmark.shortId, share!!.requireArguments().getString("short_id"))
        assertTrue(share!!.requireArguments().getString("share_link")!!.isNotBlank())
        // the server holds the collection since its first sticker, so sharing it raises no failure
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CollectionManager2.findCollectionByName("Faves")!!.updateId)
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast("Failed to share"))

        OnStandIn.tap(detail.findViewById(R.id.add_btn))
        // The new pack is stored at once with the placeholder tray; the built one replaces it.
        OnStandIn.waitFor { PackFileUris.getAllPacks(AppContext.get()).any { it.name == "Faves" && it.trayImageFile != "empty_sticker" } }
        val pack = PackFileUris.getAllPacks(AppContext.get()).single { it.name == "Faves" }
        assertEquals(listOf("s-cat-hi.webp", "s-cat-love.webp", "s-dog-hi.webp"), pack.stickers.map { it.imageFileName })
        assertEquals("s-cat-hi.png", pack.trayImageFile)
    }

    /** A sticker whose image the server does not send is left out of the pack, not stored as a broken file. */
    @Test
    fun aStickerTheServerDoesNotSendIsLeftOutOfThePack() {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        OnStandIn.signIn("u-ana", "Ana")
        // a sticker whose image is gone from the server
        (java.net.URL(backend!!.baseUrl() + "/v1/r/s/stickers").openConnection() as java.net.HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Authorization", "Bearer t")
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"id":"s-gone","original":"${backend!!.baseUrl()}/media/gone.webp"}""".toByteArray()) }
            assertEquals(200, responseCode)
        }
        val ids = listOf("s-cat-hi", "s-cat-love", "s-dog-hi", "s-gone")
        CollectionManager2.createCollection("Faves", false, true, 2)
        for (id in ids) CollectionManager2.addStickerToCollections(CollectionSticker(id, 0, "thumb"), false, listOf("Faves"))
        MineCollectionDetailActivity.start(AppContext.get(), ids, "Faves")
        val detail = Robolectric.buildActivity(MineCollectionDetailActivity::class.java,
            shadowOf(AppContext.getApp()).nextStartedActivity).setup().get()
        OnStandIn.waitFor {
            detail.adapter.getItems().filterIsInstance<OnlineStickerItem>().count { it.sticker?.original != null } == 4
        }

        OnStandIn.tap(detail.findViewById(R.id.add_btn))
        OnStandIn.waitFor { PackFileUris.getAllPacks(AppContext.get()).any { it.name == "Faves" && it.trayImageFile != "empty_sticker" } }
        val pack = PackFileUris.getAllPacks(AppContext.get()).single { it.name == "Faves" }
        assertEquals(listOf("s-cat-hi.webp", "s-cat-love.webp", "s-dog-hi.webp"), pack.stickers.map { it.imageFileName })
        assertFalse(java.io.File(AppContext.get().filesDir, "s-gone.webp").exists())
    }

    @Test
    fun aCollectionIsRenamedThenDeletedFromItsPage() {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        CollectionManager2.createCollection("Faves", false, true, 2)
        CollectionManager2.addStickerToCollections(CollectionSticker("s-cat-hi", 0, "thumb"), false, listOf("Faves"))
        MineCollectionDetailActivity.start(AppContext.get(), listOf("s-cat-hi"), "Faves")
        val detail = Robolectric.buildActivity(MineCollectionDetailActivity::class.java,
            shadowOf(AppContext.getApp()).nextStartedActivity).setup().get()
        fun <T : DialogFragment> shown(type: Class<T>): View {
            shadowOf(Looper.getMainLooper()).idle()
            return detail.supportFragmentManager.fragments.filterIsInstance(type).single().requireView()
        }

        // More › Edit asks for the new name
        detail.findViewById<View>(R.id.more_btn).performClick()
        shown(ConfirmDialog::class.java).findViewById<View>(R.id.edit).performClick()
        val rename = shown(BookmarkRenameDialog::class.java)
        rename.findViewById<EditText>(R.id.new_edt).setText("Cute cats")
        OnStandIn.tap(rename.findViewById(R.id.done_btn))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("s-cat-hi"), CollectionManager2.findCollectionByName("Cute cats")!!.stickers.map { it.id })
        assertEquals("Cute cats", detail.findViewById<TextView>(R.id.title).text.toString())

        // More › Delete asks to confirm; its Delete button deletes the collection and closes the page
        detail.findViewById<View>(R.id.more_btn).performClick()
        shown(ConfirmDialog::class.java).findViewById<View>(R.id.del).performClick()
        shown(BookmarkDetailDialog::class.java).findViewById<View>(R.id.del).performClick()
        assertNull(CollectionManager2.findCollectionByName("Cute cats"))
        assertTrue(detail.isFinishing)
    }

    /** The "Add stickers" picker is still there when its page is recreated, as on a rotation. */
    @Test
    fun thePickerIsKeptWhenItsPageIsRecreated() {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        OnStandIn.signIn("u-ana", "Ana")
        CollectionManager2.createCollection("Faves", false, true, 2)
        CollectionManager2.addStickerToCollections(CollectionSticker("s-cat-hi", 0, "thumb"), false, listOf("Faves"))
        MineCollectionDetailActivity.start(AppContext.get(), listOf("s-cat-hi"), "Faves")
        val page = Robolectric.buildActivity(MineCollectionDetailActivity::class.java,
            shadowOf(AppContext.getApp()).nextStartedActivity).setup()
        OnStandIn.waitFor { page.get().adapter.getItems().filterIsInstance<OnlineStickerItem>().count { it.sticker?.original != null } == 1 }
        OnStandIn.tap(page.get().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView)
        OnStandIn.waitFor { page.get().supportFragmentManager.fragments.any { it is TalnoVanDialog } }

        page.recreate()
        assertTrue(page.get().supportFragmentManager.fragments.any { it is TalnoVanDialog })
    }

    /** A sticker picked in "Add stickers" from the add tile joins the collection and is there when it is reopened. */
    @Test
    fun aStickerPickedThroughTheAddTileStaysInTheCollection() {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        OnStandIn.signIn("u-ana", "Ana")
        // the picker offers the stickers the user downloaded
        app.sticker.api.OnlineStickerApi.recordOperation(com.bratelio.sticker.pojo.OnlineSticker().apply { id = "s-cat-love" },
            app.sticker.api.OnlineStickerApi.StickerOperation.DOWNLOAD, null, null, 0)
        CollectionManager2.createCollection("Faves", false, true, 2)
        CollectionManager2.addStickerToCollections(CollectionSticker("s-cat-hi", 0, "thumb"), false, listOf("Faves"))
        fun open(count: Int): MineCollectionDetailActivity {
            // as Me › Collections opens it: with the stored collection's sticker ids
            MineCollectionDetailActivity.start(AppContext.get(), CollectionManager2.findCollectionByName("Faves")!!.stickers.map { it.id }, "Faves")
            val page = Robolectric.buildActivity(MineCollectionDetailActivity::class.java,
                shadowOf(AppContext.getApp()).nextStartedActivity).setup().get()
            OnStandIn.waitFor { page.adapter.getItems().filterIsInstance<OnlineStickerItem>().count { it.sticker?.original != null } == count }
            return page
        }
        val detail = open(1)
        OnStandIn.tap(detail.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView)
        var picker: RecyclerView? = null
        OnStandIn.waitFor {
            picker = detail.supportFragmentManager.fragments.filterIsInstance<TalnoVanDialog>().firstOrNull()
                ?.dialog?.window?.decorView?.takeIf { it.width > 0 }?.findViewById(R.id.rv)
            picker?.findViewHolderForAdapterPosition(0) != null
        }
        OnStandIn.tap(picker!!.findViewHolderForAdapterPosition(0)!!.itemView)

        assertEquals(listOf("s-cat-hi", "s-cat-love"), detail.adapter.getItems().filterIsInstance<OnlineStickerItem>().map { it.id })
        assertEquals(listOf("s-cat-hi", "s-cat-love"), open(2).adapter.getItems().filterIsInstance<OnlineStickerItem>().map { it.id })
    }
}
