package app.collection

import androidx.test.core.app.ApplicationProvider
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The collections database's update and delete (save and list: CollectionManager2Test): a renamed
 * collection keeps its stickers, a deleted one leaves no sticker links behind.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionStoreTest {
    @Test
    fun renameCarriesTheStickersAndDeleteDropsThem() {
        AppContext.init(ApplicationProvider.getApplicationContext())
        CollectionManager2.createCollection("Faves", null, false, 2)
        CollectionManager2.addStickerToCollections(CollectionSticker("s1", 0, "t1"), false, listOf("Faves"))

        assertEquals("Cats", CollectionManager2.renameCollection("Faves", "Cats")!!.name)
        assertNull(CollectionManager2.getCollection("Faves"))
        assertEquals(listOf("s1"), CollectionManager2.getStickersInCollection("Cats").map { it.id })

        assertEquals("Cats", CollectionManager2.removeCollection("Cats")!!.name)
        assertTrue(CollectionManager2.getStickersInCollection("Cats").isEmpty())
    }
}
