package com.bratelio.sticker.moudle.detail

import android.content.Intent
import app.sticker.items.StickerItem2
import beldetro.BeldeTro
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * J20: a pack opened by id (BeldeTro.openPackById, as the deep link p/<id> does) opens the pack
 * detail page, which shows the pack's stickers from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StylePackDetailsActivityTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = OnStandIn.start()
        com.facebook.drawee.backends.pipeline.Fresco.initialize(AppContext.get())
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPackOpenedByIdShowsItsStickers() {
        BeldeTro.openPackById(AppContext.get(), "p-cats", "test")
        var opened: Intent? = null
        OnStandIn.waitFor { opened = shadowOf(AppContext.getApp()).nextStartedActivity; opened != null }
        assertEquals(StylePackDetailsActivity::class.java.name, opened!!.component!!.className)

        val activity = Robolectric.buildActivity(StylePackDetailsActivity::class.java, opened).setup().get()
        val shown = {
            activity.adapter.items.filterIsInstance<StickerItem2<*>>()
                .filter { !it.imageUrl.startsWith("res:/") }.map { it.stickerId }
        }
        OnStandIn.waitFor { shown().size == 4 }
        assertEquals(listOf("1", "2", "3", "4"), shown())
    }
}
