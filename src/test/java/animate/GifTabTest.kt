package animate

import android.app.Application
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.media.ImageLoader
import app.session.Prefs
import com.bratelio.sticker.moudle.main.StyleActivity
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailStyle1Activity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lokiai.facetoon.R
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import packs.OnStandIn
import standin.tenor.TenorStandIn

/** The main screen's GIF tab lists Tenor's categories and featured GIFs; a GIF opens its detail. */
@RunWith(RobolectricTestRunner::class)
class GifTabTest {
    private var tenor: TenorStandIn? = null

    @After
    fun tearDown() {
        tenor?.stop()
        FirebaseRemoteConfig.setRemoteValues(null)
    }

    /** The main screen on its GIF tab, with the stand-in's GIFs and [more] of them; its featured list. */
    private fun gifTab(more: Int = 0): Pair<StyleActivity, RecyclerView> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContext.init(app)
        ImageLoader.initFrescoDefault(app)
        tenor = TenorStandIn.startSeeded()
        tenor!!.seed(com.google.gson.JsonParser.parseString("""{"categories":[],"trending":[],"gifs":[${(1..more).joinToString(",") {
            """{"id":"g-more-$it","title":"More $it","tags":["more"]}""" }}]}""").asJsonObject)
        Prefs.getInstance().putString("tenor_host", tenor!!.baseUrl())
        // The Tenor key comes from remote config.
        FirebaseRemoteConfig.setRemoteValues(mapOf("tenor_api_key" to "test-key"))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()

        val main = Robolectric.buildActivity(StyleActivity::class.java, Intent(app, StyleActivity::class.java)).setup().get()
        main.selectTab(R.id.group_content, null, null, null)
        return main to main.findViewById<android.view.View>(R.id.group_content).findViewById(R.id.trending_rv)
    }

    /** Scrolled to its end again and again, the list pages (20 a page) through to the last GIF; so does a search's. */
    @Test
    @Config(instrumentedPackages = ["app.sticker.api"]) // its own sandbox: TenorClient keeps the first Tenor host it used
    fun scrollingPagesToTheLastGif() {
        val (main, list) = gifTab(48)
        // A user scrolls to the end again and again; the footer showing asks for the next page.
        OnStandIn.waitFor { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount >= 62 }
        assertEquals(62, list.adapter!!.itemCount) // header + 60 GIFs + footer

        // The user searches "more" and scrolls its results (TenorSearchResultFragment) to the end.
        val tab = main.supportFragmentManager.findFragmentById(R.id.group_content)!!
        val input = tab.requireView().findViewById<EditText>(R.id.edit_text)
        OnStandIn.tap(input)
        input.setText("more")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val result = tab.childFragmentManager.fragments.filterIsInstance<TenorSearchResultFragment>().single()
        val found = result.requireView().findViewById<RecyclerView>(R.id.content_rv)
        OnStandIn.waitFor { found.scrollToPosition(found.adapter!!.itemCount - 1); found.adapter!!.itemCount >= 50 }
        assertEquals(50, found.adapter!!.itemCount) // header + 48 GIFs + footer
    }

    @Test
    fun gifTabShowsCategoriesAndFeaturedGifs() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val (main, list) = gifTab()
        val categories = main.findViewById<android.view.View>(R.id.group_content).findViewById<RecyclerView>(R.id.type_rv)
        // header + the stand-in's 12 featured GIFs + footer
        OnStandIn.waitFor { (list.adapter?.itemCount ?: 0) >= 14 && (categories.adapter?.itemCount ?: 0) > 0 }
        assertEquals(14, list.adapter!!.itemCount)
        assertEquals(6, categories.adapter!!.itemCount)

        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val cell = list.findViewHolderForAdapterPosition(1)!!.itemView
        // a GIF cell is as tall as it is wide (the cells were 1 px tall under a full-screen header)
        assertEquals(cell.width, cell.height)
        cell.performClick()
        var detail: Intent? = null
        OnStandIn.waitFor { detail = shadowOf(app).nextStartedActivity; detail != null }
        assertEquals(StickerDetailStyle1Activity::class.java.name, detail!!.component!!.className)
        assertEquals("sticker_tenor_g-cat-dance", detail!!.getStringExtra("sticker"))
    }
}
