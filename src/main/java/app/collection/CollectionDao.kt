/*
 * Declares the storage operations for collections, their stickers and the entries that link a
 * sticker to a collection, and leaves every query to the implementing class. Most collection
 * methods take the collection name as the key, sticker methods take sticker ids, and link entries
 * are read or removed by either key or by both.
 */
package app.collection

import com.calrolin.collection.EntryCollection
import com.calrolin.collection.EntryCollectionSticker
import com.calrolin.collection.EntrySticker

interface CollectionDao {

    fun getAllCollections(): List<EntryCollection>

    fun insertCollection(entry: EntryCollection): Long

    fun deleteCollection(collectionName: String): Int

    /**
     * This is separate from deleteCollection and removes only the link entries stored under that
     * collection name.
     */
    fun deleteCollectionStickers(collectionName: String): Int

    fun updateSticker(sticker: EntrySticker): Int

    fun updateAnim(collectionName: String, stickerAnim: Int): Int

    fun insertCollectionSticker(entry: EntryCollectionSticker)

    fun insertSticker(entry: EntrySticker)

    fun updateCollectionSticker(entry: EntryCollectionSticker): Int

    /**
     * This takes a whole id list, so several sticker records are read in one call.
     */
    fun getStickersByIds(ids: List<String>): List<EntrySticker>

    fun deleteCollectionSticker(collectionName: String, stickerId: String): Int

    fun markUpdated(collectionName: String): Int

    fun countCollectionStickers(collectionName: String): Int

    /**
     * This filters on both keys, giving the link entries for one sticker within one named
     * collection.
     */
    fun getStickersOfCollection(collectionName: String, stickerId: String): List<EntryCollectionSticker>

    fun getCollectionStickers(collectionName: String): List<EntryCollectionSticker>

    /**
     * This is keyed only by sticker id, so it returns that sticker's link entries across every
     * collection.
     */
    fun getCollectionStickersBySticker(stickerId: String): List<EntryCollectionSticker>

    fun getAllCollectionNames(): List<String>

    /**
     * sourceValue is non-null here while CollectionManager2.getCollectionsBySource accepts null;
     * getCollectionsByType filters on type alone.
     */
    fun getCollectionsBySource(sourceType: Int, sourceValue: String): List<EntryCollection>

    fun getCollectionsByType(sourceType: Int): List<EntryCollection>

    fun getCollectionsByName(collectionName: String): List<EntryCollection>

    fun getCollectionsByNameAndSource(collectionName: String, sourceType: Int): List<EntryCollection>

    fun getCollectionsByAnim(bindAnim: Int, unbindAnim: Int): List<EntryCollection>

    /**
     * Collections are keyed by name here, so the rename needs both the old name and the new one.
     */
    fun renameCollection(oldCollectionName: String, newCollectionName: String): Int
}
