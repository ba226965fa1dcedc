package com.bratelio.sticker.moudle.tag.ui.sticker

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.media.ImageLoader
import app.search.topwords.StyleSearchContainerFragment
import com.bratelio.sticker.moudle.main.StyleActivity
import com.bratelio.sticker.moudle.search.SearchCombineFragment
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailStyle1Activity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lokiai.facetoon.R
import multitag.TagStickerAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * A tag found by the Search tab's Tag results opens its tag page, which lists the backend
 * stand-in's stickers with that tag.
 */
@RunWith(RobolectricTestRunner::class)
class TagStickerNewActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
        FirebaseRemoteConfig.setRemoteValues(null)
    }

    /** The tag page that the Search tab's "#dog" result opens, once its list has stickers. */
    private fun openDogTagPage(): Pair<TagStickerNewActivity, TagStickerAdapter> {
        backend = OnStandIn.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        ImageLoader.initFrescoDefault(app)
        FirebaseRemoteConfig.setRemoteValues(mapOf("search_tab_config" to "{\"tabs\":[\"Tag\"],\"default\":\"Tag\"}"))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val main = Robolectric.buildActivity(StyleActivity::class.java, Intent(app, StyleActivity::class.java)).setup().get()
        main.selectTab(R.id.search_content, null, null, null)
        OnStandIn.waitFor { main.supportFragmentManager.findFragmentById(R.id.search_content)?.isResumed == true }
        val tab = main.supportFragmentManager.findFragmentById(R.id.search_content) as StyleSearchContainerFragment
        tab.requireView().findViewById<View>(R.id.fake_search_bar).performClick()
        tab.requireView().findViewById<EditText>(R.id.search_input).apply { setText("dog"); onEditorAction(0) }
        val results = tab.childFragmentManager.fragments.first { it is SearchCombineFragment }
        OnStandIn.waitFor { results.isVisible }
        results.requireView().measure(0, 0)
        results.requireView().layout(0, 0, 1080, 1920)
        compose.waitUntil(20_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("#dog")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("#dog").performClick()

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TagStickerNewActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(TagStickerNewActivity::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = (list.adapter as ConcatAdapter).adapters[0] as TagStickerAdapter
        OnStandIn.waitFor { adapter.itemCount > 0 }
        return page to adapter
    }

    @Test
    fun aSearchedTagOpensThePageOfItsStickers() {
        val (_, adapter) = openDogTagPage()
        // the tag's stickers the search result carried, then the tag's pages, each sticker once
        assertEquals(listOf("s-diy-2", "s-dog-food", "s-dog-hi", "s-dog-run", "s-tpl-dog"), adapter.snapshot().items.map { it.id }.sorted())
    }

    /** Tapping a sticker on the tag page opens its sticker page. */
    @Test
    fun aTappedStickerOpensItsPage() {
        val (page, _) = openDogTagPage()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val tile = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(tile.width, tile.height) // the tiles are square (they drew as dots)
        tile.performClick()
        var opened: Intent? = null
        OnStandIn.waitFor { opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity; opened != null }
        assertEquals(StickerDetailStyle1Activity::class.java.name, opened!!.component!!.className)
    }

    /** A long-pressed sticker on the tag page opens its menu (with Report). */
    @Test
    fun aLongPressedStickerOpensItsMenu() {
        val (page, _) = openDogTagPage()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val menu = shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow
        assertTrue(menu != null && menu.isShowing)
    }
}
