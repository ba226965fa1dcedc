package bookmark2

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.collection.CollectionManager2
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
 * J36: on a sticker's page the collect button, with no collection yet, asks for a name; Done
 * creates that collection holding the sticker and marks the button collected.
 */
@RunWith(RobolectricTestRunner::class)
class CollectFromStickerDetailTest {
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
    }

    @Test
    fun collectingAStickerCreatesTheNamedCollectionHoldingIt() {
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

        collect.performClick()
        var create: BookmarkCreateDialog? = null
        OnStandIn.waitFor {
            create = fragment.childFragmentManager.fragments.filterIsInstance<BookmarkCreateDialog>().firstOrNull()
            create?.view != null
        }
        create!!.requireView().findViewById<EditText>(R.id.new_edt).setText("Cute cats")
        create!!.requireView().findViewById<View>(R.id.done_btn).performClick()
        OnStandIn.waitFor { collect.isActivated }

        assertEquals(listOf("s-cat-hi"), CollectionManager2.findCollectionByName("Cute cats")!!.stickers.map { it.id })
        assertTrue(collect.isActivated)
    }
}
