package notification

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.bratelio.sticker.moudle.main.StyleActivity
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

/** The main screen's Notifications tab lists the backend's trending packs; it asks for still ones only (anim=0). */
@RunWith(RobolectricTestRunner::class)
class NotificationTabFragmentTest {
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
    }

    @Test
    fun tabListsTrendingPacks() {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get()) // as the splash does
        val main = Robolectric.buildActivity(StyleActivity::class.java, Intent(AppContext.get(), StyleActivity::class.java)).setup().get()
        main.selectTab(R.id.notification_content, null, null, null)
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.findViewById<android.view.View>(R.id.notification_content).findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as NotificationAdapter
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!adapter.isItemsEmpty()) break
            Thread.sleep(50)
        }
        val ids = adapter.getItems().map { (it as app.sticker.items.OnlinePackItem).pack.identifier }.toSet()
        assertTrue(ids.containsAll(setOf("p-cats", "p-dogs", "p-memes")))
        assertTrue(ids.none { it == "p-love" || it == "p-party" })
    }

    /** Scrolled to its end again and again, the list brings each next page, each pack once. */
    @Test
    fun loadMoreBringsTheNextPage() {
        backend = OnStandIn.start()
        backend!!.seed(com.google.gson.JsonParser.parseString("""{"packs":[${(1..20).joinToString(",") {
            """{"identifier":"p-n$it","name":"N$it","authorId":"u-ana","anim":0,"stickers":["1","2","3"]}""" }}]}""").asJsonObject)
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        val main = Robolectric.buildActivity(StyleActivity::class.java, Intent(AppContext.get(), StyleActivity::class.java)).setup().get()
        main.selectTab(R.id.notification_content, null, null, null)
        val list = main.findViewById<android.view.View>(R.id.notification_content).findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as NotificationAdapter
        val ids = { adapter.getItems().map { (it as app.sticker.items.OnlinePackItem).pack.identifier } }
        OnStandIn.waitFor { ids().size >= 12 }
        // scrolled to its end, the footer asks for the next page
        OnStandIn.waitFor { list.scrollToPosition(adapter.itemCount - 1); ids().size >= 25 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(25, ids().toSet().size) // pages 2 and 3 (of 12, 12, 1), not page 1 again
    }
}
