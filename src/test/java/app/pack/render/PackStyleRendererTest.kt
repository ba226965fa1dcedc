package app.pack.render

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.media.ImageLoader
import app.pack.adapter.PackBaseAdapter
import app.sticker.items.OnlinePackItem
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.lokiai.facetoon.R
import core.AppContext
import feed.FeedAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A pack row reused for a pack with fewer thumbnails shows none of the earlier pack's. */
@RunWith(RobolectricTestRunner::class)
class PackStyleRendererTest {

    private fun pack(thumbs: Int) = OnlinePackItem(OnlineStickerPack().apply {
        name = "pack$thumbs"
        stickers = (1..thumbs).map { i -> OnlineStickerPack.Sticker().apply { thumbnail = "https://example.com/$thumbs/$i.webp" } }
    })

    private val callback = object : PackBaseAdapter.ItemCallback<OnlinePackItem> {
        override fun onItemSelected(item: OnlinePackItem) {}
        override fun onItemUpdated(position: Int, item: OnlinePackItem) {}
        override fun onItemAddClick(item: OnlinePackItem) {}
    }

    private fun rebindWithOneThumb(renderer: FeedAction) {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        AppContext.init(app)
        ImageLoader.initFrescoDefault(app)
        val row = renderer.createView(app)!!
        renderer.bindView(row, pack(4), callback)
        renderer.bindView(row, pack(1), callback)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.img1).visibility)
        for (id in listOf(R.id.img2, R.id.img3, R.id.img4)) {
            assertEquals(View.INVISIBLE, row.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun style103RowKeepsNoEarlierThumbnails() = rebindWithOneThumb(PackStyle103Renderer())

    @Test
    fun style104RowKeepsNoEarlierThumbnails() = rebindWithOneThumb(PackStyle104Renderer())
}
