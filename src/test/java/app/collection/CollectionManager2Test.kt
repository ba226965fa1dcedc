package app.collection

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CollectionManager2Test {

    private class RecordingProxy : CollectionProxy {
        val added = mutableListOf<Pair<String, List<String>>>()
        val deleted = mutableListOf<Pair<String, List<String>>>()
        val deletedLatch = CountDownLatch(1)
        override fun addSticker(stickerData: CollectionSticker) {}
        override fun addStickers(onlineId: String, stickerIds: List<String>, callback: ((Boolean) -> Unit)?) {
            added += onlineId to stickerIds
        }
        override fun deleteStickers(onlineId: String, stickerIds: List<String>, callback: ((Boolean) -> Unit)?) {
            deleted += onlineId to stickerIds
            deletedLatch.countDown()
        }
        override fun getCollectionCount() = 0
        override fun renameCollection(onlineId: String, collectionName: String, callback: ((Boolean) -> Unit)?) {
            callback?.invoke(false)
        }
    }

    @Test
    fun collectingAddsOnlineAndUncollectingDeletesOnline() {
        AppContext.init(ApplicationProvider.getApplicationContext<Application>())
        val proxy = RecordingProxy()
        CollectionManager.setCollectionProxy(proxy)
        val collection = CollectionManager2.createCollection("Faves", null, true, 2)!!
        val sticker = CollectionSticker("s1", 0, "thumb")

        val result = CollectionManager2.addStickerToCollections(sticker, false, listOf("Faves"))

        assertEquals(listOf("s1"), result.single().stickers.map { it.id })
        assertEquals(listOf(collection.id to listOf("s1")), proxy.added)
        assertTrue(proxy.deleted.isEmpty())

        CollectionManager2.removeStickerFromCollections("s1", "Faves", 2)

        assertTrue(proxy.deletedLatch.await(5, TimeUnit.SECONDS))
        assertEquals(listOf(collection.id to listOf("s1")), proxy.deleted)
        assertEquals(1, proxy.added.size)
        assertTrue(CollectionManager2.getStickersInCollection("Faves").isEmpty())
    }
}
