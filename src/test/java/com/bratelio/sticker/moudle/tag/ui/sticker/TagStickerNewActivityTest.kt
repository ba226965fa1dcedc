package com.bratelio.sticker.moudle.tag.ui.sticker

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.tag.TagTabType
import core.AppContext
import multitag.TagStickerAdapter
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
 * J19: a tag page lists the backend stand-in's stickers with that tag.
 */
@RunWith(RobolectricTestRunner::class)
class TagStickerNewActivityTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = OnStandIn.start()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aTagPageShowsTheStickersWithThatTag() {
        val intent = Intent(AppContext.get(), TagStickerNewActivity::class.java)
            .putExtra("portal", "test").putExtra("tag", "dog").putExtra("title_text", "Dog")
            .putExtra("data_source", TagTabType.TABS_STICKERS)
        val activity = Robolectric.buildActivity(TagStickerNewActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(com.lokiai.facetoon.R.id.recycler_view)
        val adapter = (list.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters[0] as TagStickerAdapter
        val deadline = System.currentTimeMillis() + 20_000
        while (adapter.itemCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // s-dog-run is animated and s-diy-2 not searchable: the static page leaves them out.
        assertEquals(setOf("s-dog-hi", "s-dog-food", "s-tpl-dog"),
            adapter.snapshot().items.map { it.id }.toSet())
    }
}
