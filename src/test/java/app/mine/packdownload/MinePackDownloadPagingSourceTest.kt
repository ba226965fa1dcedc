package app.mine.packdownload

import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.media.ImageLoader
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import com.lokiai.facetoon.R
import core.AppContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import packs.OnStandIn

/**
 * Me › Packs › Download lists the packs stored on the device, leaving out the box packs, each
 * row's previews below its name and count.
 */
@RunWith(RobolectricTestRunner::class)
class MinePackDownloadPagingSourceTest {

    private fun pack(id: String, name: String) = StickerPack(name, "tray.png", null).apply {
        identifier = id
        stickers.add(Sticker("$id.webp"))
    }

    @Test
    fun downloadedPacksAreListedWithoutBoxPacks() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContext.init(app)
        PackFileUris.savePack(app, pack("p-cats", "Cats"))
        PackFileUris.addPack(app, pack("box_daily", "Daily box"))

        val page = MinePackDownloadPagingSource().load(PagingSource.LoadParams.Refresh(null, 20, false))

        assertEquals(listOf("p-cats"), (page as PagingSource.LoadResult.Page).data.map { it.identifier })

        // The Download tab on a 320dp phone: its rows hide the more button, and the previews still
        // sit below the "N Stickers" count.
        ImageLoader.initFrescoDefault(app)
        val me = Robolectric.setupActivity(FragmentActivity::class.java)
        val tabs = MinePacksFragment()
        me.supportFragmentManager.beginTransaction().add(android.R.id.content, tabs).commitNow()
        tabs.requireView().findViewById<ViewPager2>(R.id.vp).setCurrentItem(1, false)
        var row: View? = null
        OnStandIn.waitFor {
            val list = tabs.childFragmentManager.fragments.filterIsInstance<MinePackDownloadFragment>().firstOrNull()
                ?.view?.findViewById<RecyclerView>(R.id.rv)
            row = list?.getChildAt(0)?.takeIf { it.height > 0 }
            row != null
        }
        assertTrue("previews below the count",
            row!!.findViewById<View>(R.id.img1).top >= row!!.findViewById<View>(R.id.sticker_num).bottom)
    }
}
