package com.bratelio.sticker.moudle.stickers.detail

import android.content.Intent
import app.sticker.items.StickerItem2
import beldetro.BeldeTro
import core.AppContext
import feed.FeedItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn
import sticker.adapter.StickerAdapter

/**
 * J25: a sticker opened by id (BeldeTro.openStickerDetail, as the grids and the deep link s/<id>
 * do) opens the sticker detail page, which loads the sticker and its related stickers (those
 * sharing a tag) from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StickerDetailStyle1ActivityTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        // The default box-pack stickers (AdSession's click and image urls): none.
        backend = OnStandIn.start("getClickUrls", arrayOf<String>(), "getImageUrls", arrayOf<String>())
        com.facebook.drawee.backends.pipeline.Fresco.initialize(AppContext.get())
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aStickerOpenedByIdShowsItAndItsRelatedStickers() {
        BeldeTro.openStickerDetail(AppContext.get(), "s-cat-hi", null, null, true, "test", null, -1, -1, null)
        var opened: Intent? = null
        OnStandIn.waitFor { opened = shadowOf(AppContext.getApp()).nextStartedActivity; opened != null }
        assertEquals(StickerDetailStyle1Activity::class.java.name, opened!!.component!!.className)

        val activity = Robolectric.buildActivity(StickerDetailStyle1Activity::class.java, opened).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(com.lokiai.facetoon.R.id.fragment_content)
                as StickerDetailFragment
        OnStandIn.waitFor { fragment.presenter.onlineSticker != null }
        assertEquals("s-cat-hi", fragment.presenter.onlineSticker.id)

        val adapterField = StickerDetailFragment::class.java.getDeclaredField("adapter").apply { isAccessible = true }
        val related = {
            @Suppress("UNCHECKED_CAST")
            val items = (adapterField.get(fragment) as StickerAdapter<*>).items as List<FeedItem<*>>
            items.filterIsInstance<StickerItem2<*>>().map { it.stickerId }
        }
        OnStandIn.waitFor { related().isNotEmpty() }
        assertTrue(related().contains("s-cat-love"))
        assertFalse(related().contains("s-cat-hi"))
        assertFalse(related().contains("s-meme-wow"))
    }
}
