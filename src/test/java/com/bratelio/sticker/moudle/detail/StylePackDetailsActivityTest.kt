package com.bratelio.sticker.moudle.detail

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sameartist.SameArtistAdapter
import app.sticker.items.StickerItem2
import detail.view.StickerRecommendView
import beldetro.BeldeTro
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.lokiai.facetoon.R
import core.AppContext
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import packdetail3.PackDetailAdapter
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * A pack opened by id (BeldeTro.openPackById, as the deep link p/<id> does) opens the pack
 * detail page, which shows the pack's stickers from the backend stand-in; a sticker opens the previewer.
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

        // A tapped sticker opens the previewer, with the sticker's related stickers below it.
        fun cells(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { cells(v.getChildAt(it)) } +
            (if (v is RecyclerView) (0 until v.childCount).map { v.getChildAt(it) }.filter { v.getChildViewHolder(it) is StickerViewHolder } else listOf()) else listOf()
        val cell = { cells(activity.window.decorView).firstOrNull() }
        OnStandIn.waitFor { cell() != null }
        // The cell shows its sticker as a square image of a size to see.
        val image = cell()!!.findViewById<View>(R.id.sticker_preview)
        assertTrue(image.isShown && image.width > 40 && image.height == image.width)
        cell()!!.performClick()
        val preview = Robolectric.buildActivity(StickerPreviewStyle1Activity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(1, OnStandIn.count(preview.window.decorView, StickerRecommendView::class.java))
    }

    /** A related pack that came without author info is still listed under the pack. */
    @Test
    fun aRelatedPackWithoutAuthorIsListed() {
        val adapter = PackDetailAdapter(LayoutInflater.from(AppContext.get()))
        adapter.setOnlineHeaderView(FrameLayout(AppContext.get()))
        adapter.setLocalHeaderView(FrameLayout(AppContext.get()))
        adapter.setOnlinePacks(listOf(OnlineStickerPack().apply { name = "Cats 2"; stickers = listOf() }))
        val list = RecyclerView(AppContext.get()).apply {
            layoutManager = LinearLayoutManager(AppContext.get())
            this.adapter = adapter
        }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals("Cats 2", list.findViewById<TextView>(R.id.title).text.toString())
    }

    /** The same artist's list, given fewer packs than it shows, shows the new ones. */
    @Test
    fun theSameArtistsListShowsFewerPacksGivenLater() {
        val content = Robolectric.setupActivity(android.app.Activity::class.java)
            .findViewById<ViewGroup>(android.R.id.content)
        val adapter = SameArtistAdapter()
        val list = RecyclerView(content.context).apply {
            layoutManager = LinearLayoutManager(content.context, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
        content.addView(list)
        adapter.submitPacks(List(3) { OnlineStickerPack().apply { name = "Cats $it"; stickers = listOf() } })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        adapter.submitPacks(listOf(OnlineStickerPack().apply { name = "Dogs"; stickers = listOf() }))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("Dogs", list.findViewById<TextView>(R.id.pack_name).text.toString())
    }

    /** Related stickers keep one spacing when their view is taken off the window and put back. */
    @Test
    fun relatedStickersKeepOneSpacingWhenAttachedAgain() {
        val content = Robolectric.setupActivity(android.app.Activity::class.java)
            .findViewById<ViewGroup>(android.R.id.content)
        val view = StickerRecommendView(content.context)
        content.addView(view)
        content.removeView(view)
        content.addView(view)
        assertEquals(1, view.findViewById<RecyclerView>(R.id.recommend_list).itemDecorationCount)
    }
}
