package animate

import android.app.Application
import android.content.Intent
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
import packs.OnStandIn
import standin.tenor.TenorStandIn

/** J15: the main screen's GIF tab lists Tenor's categories and featured GIFs; a GIF opens its detail. */
@RunWith(RobolectricTestRunner::class)
class GifTabTest {
    private var tenor: TenorStandIn? = null

    @After
    fun tearDown() {
        tenor?.stop()
        FirebaseRemoteConfig.setRemoteValues(null)
    }

    @Test
    fun gifTabShowsCategoriesAndFeaturedGifs() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContext.init(app)
        ImageLoader.initFrescoDefault(app)
        tenor = TenorStandIn.startSeeded()
        Prefs.getInstance().putString("tenor_host", tenor!!.baseUrl())
        // The Tenor key comes from remote config.
        FirebaseRemoteConfig.setRemoteValues(mapOf("tenor_api_key" to "test-key"))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()

        val main = Robolectric.buildActivity(StyleActivity::class.java, Intent(app, StyleActivity::class.java)).setup().get()
        main.selectTab(R.id.group_content, null, null, null)
        val list = main.findViewById<android.view.View>(R.id.group_content).findViewById<RecyclerView>(R.id.trending_rv)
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
