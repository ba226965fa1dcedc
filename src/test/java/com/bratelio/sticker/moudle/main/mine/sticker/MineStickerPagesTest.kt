package com.bratelio.sticker.moudle.main.mine.sticker

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.collection.CollectionManager2
import app.collection.CollectionSticker
import app.media.ImageLoader
import app.permission.model.StickerHelper
import app.session.Prefs
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailStyle1Activity
import com.bratelio.sticker.pojo.OnlineSticker
import com.lokiai.facetoon.R
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * The favorites page lists the user's collections and opens one to its stickers; the liked
 * and commented pages list the user's stickers and open the tapped one's detail.
 */
@RunWith(RobolectricTestRunner::class)
class MineStickerPagesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
    }

    @Test
    fun likedStickerOpensItsDetail() {
        start()
        // the like button of a sticker's detail records it so
        StickerHelper.recordStickerAction(OnlineSticker().apply { id = "s-cat-hi" }, "like")
        assertEquals("s-cat-hi", tapFirstSticker(MineLikedStickersActivity::class.java, "mine_liked"))
    }

    @Test
    fun commentedStickerOpensItsDetail() {
        start()
        Prefs.getInstance().addItem("sticker_comment_ids", "s-dog-run")
        assertEquals("s-dog-run", tapFirstSticker(MineCommentStickersActivity::class.java, "mine_comments"))
    }

    @Test
    fun favoriteCollectionOpensToItsStickers() {
        start()
        CollectionManager2.createCollection("Cats", null, true, 2)
        CollectionManager2.addStickerToCollections(CollectionSticker("s-cat-hi", 0, "thumb"), false, listOf("Cats"))
        ActivityScenario.launch(MineFavoritesActivity::class.java).use { scenario ->
            var row: View? = null
            compose.waitUntil(10_000) {
                scenario.onActivity { row = it.findViewById<TextView>(R.id.tv_name)?.takeIf { v -> v.text == "Cats" } }
                row != null
            }
            scenario.onActivity { (row!!.parent as View).performClick() }
            // the collection's page: one cell of the grid (the hidden edit sheet's row scrolls
            // sideways), and tapping it twice selects it for Add
            val cell = hasClickAction() and hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            compose.waitUntil(10_000) { compose.onAllNodes(cell).fetchSemanticsNodes().size == 1 }
            compose.onNodeWithText("Add").assertDoesNotExist()
            compose.onAllNodes(cell)[0].performClick()
            compose.onNodeWithText("Add").assertIsNotEnabled()
            compose.onAllNodes(cell)[0].performClick()
            compose.onNodeWithText("Add").assertIsEnabled()
            // Add opens the edit sheet on the sticker; its heart puts it in the favorites
            compose.onNodeWithText("Add").performClick()
            compose.onNodeWithContentDescription("Favorites").performClick()
            OnStandIn.waitFor { StickerHelper.isBookmarked("s-cat-hi") }
        }
    }

    @Test
    fun favoriteCollectionShowsItsFirstSticker() {
        start()
        CollectionManager2.createCollection("Cats", null, true, 2)
        CollectionManager2.addStickerToCollections(CollectionSticker("s-cat-hi", 0, "thumb"), false, listOf("Cats"))
        val row = favoriteRow("Cats")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.avatar).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.avatar_empty).visibility)
    }

    @Test
    fun collectionNotBoundToAnimatedHasNoAnimatedTag() {
        start()
        CollectionManager2.createCollection("Cats", null, true, 2)
        CollectionManager2.addStickerToCollections(CollectionSticker("s-cat-hi", 0, "thumb"), false, listOf("Cats"))
        assertEquals(View.GONE, favoriteRow("Cats").findViewById<View>(R.id.iv_anim_tag).visibility)
    }

    private fun start() {
        backend = OnStandIn.start()
        ImageLoader.initFrescoDefault(AppContext.get())
    }

    /** Opens the favorites page and returns the row of the named collection. */
    private fun favoriteRow(name: String): View {
        var row: View? = null
        ActivityScenario.launch(MineFavoritesActivity::class.java).use { scenario ->
            compose.waitUntil(10_000) {
                scenario.onActivity { row = it.findViewById<TextView>(R.id.tv_name)?.takeIf { v -> v.text == name }?.parent as View? }
                row != null
            }
        }
        return row!!
    }

    /** Opens the page, taps the first grid cell and returns the id of the sticker whose detail opens. */
    private fun tapFirstSticker(page: Class<out Activity>, portal: String): String? {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ActivityScenario.launch(page).use {
            val cell = hasClickAction() and hasAnyAncestor(hasScrollAction())
            compose.waitUntil(10_000) { compose.onAllNodes(cell).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(cell)[0].performClick()
            var sent: Intent? = null
            OnStandIn.waitFor { shadowOf(app).nextStartedActivity?.also { sent = it } != null }
            assertEquals(StickerDetailStyle1Activity::class.java.name, sent?.component?.className)
            assertEquals(portal, sent?.getStringExtra("portal"))
            return sent?.getStringExtra("sticker")
        }
    }
}
