package app.search4

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.media.ImageLoader
import app.search.topwords.SearchFragment
import app.search.topwords.SearchHistoryFragment
import app.search.topwords.StyleSearchContainerFragment
import app.sticker.items.OnlineStickerItem
import app.sticker.search.SearchStickerAdapter
import app.sticker.items.OnlinePackItem
import app.sticker.search.SearchResultAdapter
import com.bratelio.sticker.moudle.main.StyleActivity
import com.bratelio.sticker.moudle.search.SearchCombineFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import com.lokiai.facetoon.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * In the main screen's Search tab, an empty search starts nothing; a typed word shows the
 * results, whose pack tab lists the backend stand-in's searchable packs that match it.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
        FirebaseRemoteConfig.setRemoteValues(null)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /** The main screen's Search tab with its search bar opened. */
    private fun openSearchTab(): StyleSearchContainerFragment {
        backend = OnStandIn.start()
        ImageLoader.initFrescoDefault(ApplicationProvider.getApplicationContext<Application>())
        val app = ApplicationProvider.getApplicationContext<Application>()
        val main = Robolectric.buildActivity(StyleActivity::class.java, Intent(app, StyleActivity::class.java)).setup().get()
        main.selectTab(R.id.search_content, null, null, null)
        OnStandIn.waitFor { main.supportFragmentManager.findFragmentById(R.id.search_content)?.isResumed == true }
        val tab = main.supportFragmentManager.findFragmentById(R.id.search_content) as StyleSearchContainerFragment
        tab.requireView().findViewById<View>(R.id.fake_search_bar).performClick()
        return tab
    }

    /** Types the word and submits it; the results page, once shown. */
    private fun search(tab: StyleSearchContainerFragment, word: String): Fragment {
        val input = tab.requireView().findViewById<EditText>(R.id.search_input)
        input.setText(word)
        input.onEditorAction(0)
        val results = tab.childFragmentManager.fragments.first { it is SearchCombineFragment }
        OnStandIn.waitFor { results.isVisible }
        results.requireView().measure(0, 0)
        results.requireView().layout(0, 0, 1080, 1920)
        return results
    }

    @Test
    fun aTypedWordShowsTheMatchingPacks() {
        val tab = openSearchTab()
        // the hot words are laid out under the search bar (they were 0x0)
        val hotWords = tab.requireView().findViewById<View>(R.id.container_top_words).findViewById<RecyclerView>(R.id.rv)
        OnStandIn.waitFor { (hotWords.adapter?.itemCount ?: 0) > 0 }
        tab.requireView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        tab.requireView().layout(0, 0, 1080, 1920)
        assertTrue(hotWords.childCount > 0 && hotWords.getChildAt(0).height > 0)
        val input = tab.requireView().findViewById<EditText>(R.id.search_input)
        val results = tab.childFragmentManager.fragments.first { it is SearchCombineFragment }

        input.setText("  ")
        input.onEditorAction(0)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(results.isVisible)

        search(tab, "cat")
        val packs = results.childFragmentManager.fragments.first { it is SearchPackFragment }
        val adapter = packs.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as SearchResultAdapter
        val shown = { adapter.items.filterIsInstance<OnlinePackItem>().mapNotNull { it.pack?.identifier } }
        OnStandIn.waitFor { shown().isNotEmpty() }
        assertEquals(listOf("p-cats"), shown())
    }

    /** The Stickers tab lists the word's stickers (their author ids kept), each with its author's name. */
    @Test
    fun theStickerTabListsTheWordsStickersWithTheirAuthors() {
        val results = search(openSearchTab(), "cat")
        val page = results.childFragmentManager.fragments.first { it is SearchStickerFragment }
        val adapter = page.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as SearchStickerAdapter
        val shown = { adapter.items.filterIsInstance<OnlineStickerItem>().map { it.sticker }.filter { it.id.startsWith("s-cat") } }
        OnStandIn.waitFor { shown().isNotEmpty() }
        assertTrue(shown().map { it.id }.containsAll(listOf("s-cat-hi", "s-cat-love")))
        assertTrue(shown().all { it.authorId == "u-ana" && it.authorName == "Ana" })
    }

    /** The Tags tab lists both tags of one name, neither with stickers, that the word finds. */
    @Test
    fun theTagTabListsTwoTagsOfOneName() {
        FirebaseRemoteConfig.setRemoteValues(mapOf("search_tab_config" to """{"tabs":["Tag"],"default":"Tag"}"""))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val tab = openSearchTab()
        backend!!.seed(JsonParser.parseString("""{"tags":[{"id":"t-nip-1","name":"catnip"},{"id":"t-nip-2","name":"catnip"}]}""").asJsonObject)
        search(tab, "cat")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("#catnip").fetchSemanticsNodes().size == 2 }
    }

    /** Two searches, then Cancel back to the search page: its history row shows both words, newest first. */
    @Test
    fun twoSearchesShowInTheHistory() {
        val tab = openSearchTab()
        search(tab, "cat")
        search(tab, "dog")
        tab.requireView().findViewById<View>(R.id.cancel).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val history = tab.childFragmentManager.fragments.first { it is SearchFragment }.childFragmentManager.fragments
            .first { it is SearchHistoryFragment }.requireView()
        assertTrue(history.isShown)
        val row = history.findViewById<RecyclerView>(R.id.recyclerview).adapter as SearchHistoryFragment.HistoryAdapter
        assertEquals(listOf("dog", "cat"), row.items.take(2))
    }
}
