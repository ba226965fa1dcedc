package app.ralmelix

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.media.ImageLoader
import app.session.Prefs
import app.ui.meme.MakerViewModel
import com.bratelio.sticker.base.FragmentContainerActivity
import com.google.gson.JsonParser
import com.lokiai.facetoon.R
import core.AppContext
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.tenor.TenorStandIn

/** J33: the DIY maker's GIF tab lists Tenor's sticker GIFs for its term; a tapped GIF's full URL goes to the maker. */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox: TenorClient keeps the Tenor host of the first test that used it.
@Config(instrumentedPackages = ["app.ralmelix"])
class GifStickersChildFragmentTest {
    private var tenor: TenorStandIn? = null

    @After
    fun tearDown() {
        tenor?.stop()
    }

    @Test
    fun listsSearchResultsAndPostsTappedGif() {
        val application = ApplicationProvider.getApplicationContext<android.app.Application>()
        if (AppContext.getContext() == null) AppContext.init(application)
        ImageLoader.initFrescoDefault(application)
        tenor = TenorStandIn.startSeeded()
        tenor!!.seed(JsonParser.parseString("""{"gifs":[{"id":"g-sticker-cat","title":"Animated gif stickers cat",
            "tags":["cat"]}],"categories":[],"trending":[]}""").asJsonObject)
        Prefs.getInstance().putString("tenor_host", tenor!!.baseUrl())
        // The Tenor key comes from remote config.
        FirebaseRemoteConfig.setRemoteValues(mapOf("tenor_api_key" to "test-key"))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()

        val intent = Intent(application, FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, GifStickersChildFragment::class.java.name)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_BUNDLE, Bundle().apply { putString("text", "cat") })
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        var holder: RecyclerView.ViewHolder? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            holder = list.findViewHolderForAdapterPosition(0)
            if (holder is app.maker.adapter.GifSearchAdapter.GifViewHolder) break
            Thread.sleep(50)
        }
        assertTrue(holder is app.maker.adapter.GifSearchAdapter.GifViewHolder)
        assertEquals(2, list.adapter!!.itemCount) // the GIF and the footer
        holder!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val messages = ViewModelProvider(activity)[MakerViewModel::class.java].messages
        assertTrue(messages.value!!.contains("g-sticker-cat-gif"))
    }
}
