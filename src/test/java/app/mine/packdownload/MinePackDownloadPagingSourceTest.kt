package app.mine.packdownload

import android.app.Application
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import core.AppContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J37: Me › Packs › Download lists the packs stored on the device, leaving out the box packs. */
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
    }
}
