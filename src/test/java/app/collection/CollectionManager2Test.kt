package app.collection

import packs.OnStandIn
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.sticker.api.BookmarkApiHelper
import com.calrolin.usercenter.UserManager
import com.google.firebase.auth.FirebaseAuth
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

/**
 * A signed-in user collects a sticker into a collection; through the app's collection proxy
 * (services.CollectionProxy) the collection becomes an online bookmark holding the sticker, and
 * uncollecting takes it off again.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionManager2Test {
    private lateinit var backend: BackendStandIn


    @Before
    fun setUp() {
        backend = OnStandIn.start()
        OnStandIn.signIn("u-ana", "Ana")
    }

    @After
    fun tearDown() {
        backend.stop()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun collectingMakesAnOnlineBookmarkWithTheStickerAndUncollectingRemovesIt() {
        val collection = CollectionManager2.createCollection("Faves", null, true, 2)!!
        val sticker = CollectionSticker("s-cat-hi", 0, "thumb")

        val result = CollectionManager2.addStickerToCollections(sticker, false, listOf("Faves"))

        assertEquals(listOf("s-cat-hi"), result.single().stickers.map { it.id })
        waitFor { BookmarkApiHelper.loadOnlineBookmarkInfoBlocking(collection.id)?.stickerCount == 1 }
        assertEquals("Faves", BookmarkApiHelper.loadOnlineBookmarkInfoBlocking(collection.id)!!.name)

        CollectionManager2.removeStickerFromCollections("s-cat-hi", "Faves", 2)

        waitFor { BookmarkApiHelper.loadOnlineBookmarkInfoBlocking(collection.id)?.stickerCount == 0 }
        assertTrue(CollectionManager2.getStickersInCollection("Faves").isEmpty())
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
