package app.pack.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.StickerPack
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Album pack: the album's photos become a stored pack named after the album; fully
 * transparent photos make no sticker, and fewer than 3 stickers make no pack.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumPackGenerateTest {

    private fun photo(name: String, color: Int): GalleryPhotoData {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val file = File(app.cacheDir, "$name.png")
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return GalleryPhotoData(name.hashCode().toLong(), Uri.fromFile(file), 64, 64, "Holiday")
    }

    /** Runs generatePack off the main thread while the main looper turns (Glide posts there). */
    private fun generate(photos: List<GalleryPhotoData>): StickerPack? {
        core.AppContext.init(ApplicationProvider.getApplicationContext())
        val viewModel = AlbumPackDetailViewModel()
        viewModel.photos.value = photos
        var result: StickerPack? = null
        val worker = thread { result = runBlocking { viewModel.generatePack().first() } }
        val deadline = System.currentTimeMillis() + 20_000
        while (worker.isAlive && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun albumPhotosBecomeAStoredPack() {
        val pack = generate(listOf(photo("a", Color.RED), photo("b", Color.GREEN), photo("c", Color.BLUE)))
        assertNotNull(pack)
        assertEquals("Holiday", pack!!.name)
        assertEquals(3, pack.stickers.size)
        assertNotNull(PackFileUris.getLocalPack(ApplicationProvider.getApplicationContext(), pack.identifier))
    }

    @Test
    fun transparentPhotosLeaveTooFewForAPack() {
        assertNull(generate(listOf(photo("d", Color.RED), photo("e", Color.GREEN), photo("f", Color.TRANSPARENT))))
    }
}
