package com.bratelio.sticker.moudle.main.mine.sticker

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.media.ImageLoader
import app.permission.model.StickerHelper
import app.session.Prefs
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailStyle1Activity
import com.bratelio.sticker.pojo.OnlineSticker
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

/** J39: the liked and commented pages list the user's stickers and open the tapped one's detail. */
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

    private fun start() {
        backend = OnStandIn.start()
        ImageLoader.initFrescoDefault(AppContext.get())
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
