package bookmark2

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.collection.CollectionManager
import app.collection.CollectionManager2
import app.convert.StickerConverter
import beldetro.BeldeTro
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailFragment
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailStyle1Activity
import com.lokiai.facetoon.R
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * On a sticker's page the collect button, with no collection yet, asks for a name; Done
 * creates that collection holding the sticker and marks the button collected.
 */
@RunWith(RobolectricTestRunner::class)
class CollectFromStickerDetailTest {
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
        CollectionManager2.removeCollection("Cute cats")
        CollectionManager2.removeCollection("Pets")
    }

    private fun openCatSticker(): Pair<StickerDetailFragment, View> {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        BeldeTro.openStickerDetail(AppContext.get(), "s-cat-hi", null, null, true, "test", null, -1, -1, null)
        var opened: Intent? = null
        OnStandIn.waitFor { opened = shadowOf(AppContext.getApp()).nextStartedActivity; opened != null }
        val activity = Robolectric.buildActivity(StickerDetailStyle1Activity::class.java, opened).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_content) as StickerDetailFragment
        OnStandIn.waitFor { fragment.presenter.onlineSticker != null }
        val collect = fragment.requireView().findViewById<View>(R.id.collection_btn)
        OnStandIn.waitFor { collect.hasOnClickListeners() }
        return fragment to collect
    }

    @Test
    fun collectingAStickerCreatesTheNamedCollectionHoldingIt() {
        val (fragment, collect) = openCatSticker()
        collect.performClick()
        var create: BookmarkCreateDialog? = null
        OnStandIn.waitFor {
            create = fragment.childFragmentManager.fragments.filterIsInstance<BookmarkCreateDialog>().firstOrNull()
            create?.view != null
        }
        create!!.requireView().findViewById<EditText>(R.id.new_edt).setText("Cute cats")
        OnStandIn.tap(create!!.requireView().findViewById(R.id.done_btn))
        OnStandIn.waitFor { collect.isActivated }

        assertEquals(listOf("s-cat-hi"), CollectionManager2.findCollectionByName("Cute cats")!!.stickers.map { it.id })
        assertTrue(collect.isActivated)
    }

    /** With a collection already there, the chooser lists it: a finger on its row and on Done puts the sticker in it. */
    @Test
    fun collectingIntoAnExistingCollectionPicksItFromTheChooser() {
        CollectionManager2.createCollection("Cute cats", false, true, 2)
        val (fragment, collect) = openCatSticker()
        collect.performClick()
        var chooser: CollectionSelectDialog? = null
        OnStandIn.waitFor {
            chooser = fragment.childFragmentManager.fragments.filterIsInstance<CollectionSelectDialog>().firstOrNull()
            (chooser?.view?.findViewById<android.view.ViewGroup>(R.id.ll_container)?.childCount ?: 0) > 0
        }
        OnStandIn.tap(chooser!!.requireView().findViewById<android.view.ViewGroup>(R.id.ll_container).getChildAt(0))
        OnStandIn.tap(chooser!!.requireView().findViewById(R.id.btn_complete))
        OnStandIn.waitFor { collect.isActivated }

        assertEquals(listOf("s-cat-hi"), CollectionManager2.findCollectionByName("Cute cats")!!.stickers.map { it.id })
    }

    /** The sheet that a collect shows puts the sticker in one collection; its Change, a finger on another row and Done move it there. */
    @Test
    fun changingTheCollectionOnTheSheetMovesTheSticker() {
        CollectionManager2.createCollection("Cute cats", false, true, 2)
        CollectionManager2.createCollection("Pets", false, true, 2)
        val (fragment, _) = openCatSticker()
        val container = fragment.requireView().findViewById<FrameLayout>(R.id.bookmark_success_container)
        CollectionManager.instance.showCalteTo(fragment.childFragmentManager, container,
            StickerConverter.toCollectionItem(fragment.presenter.onlineSticker!!), null)
        fun holders() = listOf("Cute cats", "Pets").filter { name -> CollectionManager2.findCollectionByName(name)!!.stickers.any { it.id == "s-cat-hi" } }
        val first = holders().single()
        OnStandIn.waitFor { container.findViewById<View>(R.id.btn_change) != null }
        container.findViewById<View>(R.id.btn_change).performClick()
        var rows: ViewGroup? = null
        OnStandIn.waitFor {
            rows = fragment.childFragmentManager.fragments.filterIsInstance<CollectionSelectDialog>().firstOrNull()?.view?.findViewById(R.id.ll_container)
            (rows?.childCount ?: 0) == 2
        }
        val other = (0 until 2).map { rows!!.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name).text != first }
        OnStandIn.tap(other)
        OnStandIn.tap(fragment.childFragmentManager.fragments.filterIsInstance<CollectionSelectDialog>().single().requireView().findViewById(R.id.btn_complete))

        assertEquals(listOf(other.findViewById<TextView>(R.id.tv_name).text.toString()), holders())
    }
}
