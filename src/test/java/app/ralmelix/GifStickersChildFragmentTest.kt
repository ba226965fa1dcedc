package app.ralmelix

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.media.ImageLoader
import app.session.Prefs
import app.telrelin.RalmeLixFrameSelectFragment
import app.ui.meme.MakerViewModel
import com.bratelio.sticker.base.FragmentContainerActivity
import com.lokiai.facetoon.R
import core.AppContext
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import packs.OnStandIn
import standin.tenor.TenorStandIn

/**
 * The DIY maker's GIF tab lists Tenor's sticker GIFs for its term; a tapped GIF's full URL goes to the
 * maker, whose frame picker lists the GIF's frames and hands the one picked on its seek bar back.
 */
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
        assertEquals(3, list.adapter!!.itemCount) // the seed's two cat GIFs and the footer
        holder!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val gifUrl = ViewModelProvider(activity)[MakerViewModel::class.java].messages.value!!
        assertTrue(gifUrl, gifUrl.contains("g-cat-"))

        // The maker opens the GIF's frame picker, which shows a frame of the GIF once it has read them.
        RalmeLixFrameSelectFragment.startForResult(activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!, gifUrl)
        val picker = Robolectric.buildActivity(FragmentContainerActivity::class.java,
            shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        OnStandIn.waitFor { picker.findViewById<android.view.View>(R.id.loading_view).visibility == android.view.View.GONE }
        assertNotNull(picker.findViewById<android.widget.ImageView>(R.id.image_view).drawable)
        // A finger on the seek bar picks a frame, one on Done hands that frame back to the maker.
        OnStandIn.tap(picker.findViewById(R.id.progress_bar))
        OnStandIn.tap(picker.findViewById(R.id.done_view))
        OnStandIn.waitFor { picker.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertTrue(java.io.File(shadowOf(picker).resultIntent.getStringExtra("bundle_url")!!).length() > 0)
    }
}
