package animate

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.session.Prefs
import com.bratelio.sticker.base.FragmentContainerActivity
import com.lokiai.facetoon.R
import core.AppContext
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.tenor.TenorStandIn

/** The GIF search panel lists the keyword history, then Tenor's trending terms; a tapped history entry leaves it. */
@RunWith(RobolectricTestRunner::class)
class TenorSearchSuggestionTest {
    private var tenor: TenorStandIn? = null

    @After
    fun tearDown() {
        tenor?.stop()
    }

    @Test
    fun historyThenTrendingTermsAndTapRemovesHistory() {
        val application = ApplicationProvider.getApplicationContext<android.app.Application>()
        if (AppContext.getContext() == null) AppContext.init(application)
        tenor = TenorStandIn.startSeeded()
        Prefs.getInstance().putString("tenor_host", tenor!!.baseUrl())
        // The Tenor key comes from remote config.
        FirebaseRemoteConfig.setRemoteValues(mapOf("tenor_api_key" to "test-key"))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        Prefs.getInstance().putArray("SearchHistory", arrayOf("dance", "hello"))

        val intent = Intent(application, FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, TenorSearchSuggestionFragment::class.java.name)
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.content_rv)
        assertEquals(listOf("dance", "hello", "cat", "good morning", "party"), rows(list) { it.size >= 5 }.take(5))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf("hello", "cat", "good morning", "party"), rows(list) { it.firstOrNull() == "hello" }.take(4))
        assertEquals(listOf("hello"), Prefs.getInstance().getStringArray("SearchHistory").toList())
    }

    /** The rows' texts once they satisfy done (or after 5 s). */
    private fun rows(list: RecyclerView, done: (List<String>) -> Boolean): List<String> {
        var texts = emptyList<String>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0)
            list.layout(0, 0, 1080, 4000)
            texts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }
            if (done(texts)) break
            Thread.sleep(50)
        }
        return texts
    }
}
