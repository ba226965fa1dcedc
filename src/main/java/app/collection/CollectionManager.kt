/*
 * Defines the collection operations and dialogs that the app calls, and fills in the convenience
 * methods by passing fixed arguments to the abstract ones. Clone operations pass source type 4,
 * and sticker lookups and removals pass Int.MAX_VALUE as the source type. The collection count
 * shown in dialogs comes from CollectionProxy, so it reads 0 until setCollectionProxy has
 * registered a proxy. The instance getter returns the CollectionManager2 object.
 */
package app.collection

import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager

abstract class CollectionManager {

    /**
     * Each callback receives the affected collection, and the sticker callbacks also receive only
     * the stickers that were added or removed.
     */
    interface CollectionListener {

        fun onCollectionChanged(collection: CollectionData)

        fun onCollectionRenamed(oldName: String, collection: CollectionData)

        fun onCollectionRemoved(collection: CollectionData)

        fun onStickersAdded(collection: CollectionData, stickers: List<CollectionSticker>)

        fun onStickersRemoved(collection: CollectionData, stickers: List<CollectionSticker>)
    }

    /**
     * The callback gets a success flag and the resulting collection, which may be null.
     */
    abstract fun showRenameDialog(manager: FragmentManager, oldName: String, callback: ((Boolean, CollectionData?) -> Unit)?)

    abstract fun showCreateDialogWith(manager: FragmentManager, callback: ((Boolean, CollectionData?) -> Unit)?)

    /**
     * This passes a null callback, so the caller gets no report of the outcome.
     */
    fun showCreateDialog(manager: FragmentManager) {
        showCreateDialogWith(manager, null)
    }

    abstract fun showCollectionDialog(
        manager: FragmentManager,
        successParent: FrameLayout,
        totalCount: Int,
        stickerData: CollectionSticker,
        selectIndex: Int,
        callback: ((Boolean, List<CollectionData>) -> Unit)?
    )

    /**
     * This uses a selectIndex of Int.MAX_VALUE and takes the total from the proxy, which is 0 when
     * no proxy is set.
     */
    fun showCalteTo(
        manager: FragmentManager,
        successParent: FrameLayout,
        sticker: CollectionSticker,
        callback: ((Boolean, List<CollectionData>) -> Unit)?
    ) {
        showCollectionDialog(
            manager = manager,
            successParent = successParent,
            totalCount = CollectionProxy.getCollectionCount(),
            stickerData = sticker,
            selectIndex = Int.MAX_VALUE,
            callback = callback
        )
    }

    companion object {

        @JvmStatic
        val instance: CollectionManager
            get() = CollectionManager2

        /**
         * This replaces any proxy that was set before, because CollectionProxy holds only one.
         */
        @JvmStatic
        fun setCollectionProxy(collectionProxy: CollectionProxy) {
            CollectionProxy.setProxy(collectionProxy)
        }
    }

    abstract fun createCollection(name: String?, sourceType: Int, sticker: CollectionSticker): CollectionData?

    abstract fun removeCollectionByName(name: String): CollectionData?

    abstract fun getCollectionsInOrder(order: Int = 0): List<CollectionData>

    // cloned collections are stored with source type 4
    fun hasCloneCollection(cloneId: String): Boolean {
        return hasSource(4, cloneId)
    }

    abstract fun hasSource(sourceType: Int, sourceValue: String?): Boolean

    fun hasSticker(stickerId: String): Boolean {
        // Int.MAX_VALUE as sourceType is the same value the sticker removals below pass to
        // removeSticker.
        return hasStickerInSource(stickerId, Int.MAX_VALUE)
    }

    /**
     * This passes an empty list, not null, as collectionNames.
     */
    fun hasStickerInSource(stickerId: String, sourceType: Int): Boolean {
        return hasStickerIn(stickerId, sourceType, emptyList())
    }

    /**
     * Both null and an empty list can reach this method, and hasStickerInSource sends the empty
     * list.
     */
    abstract fun hasStickerIn(
        stickerId: String,
        sourceType: Int,
        collectionNames: List<String>?
    ): Boolean

    abstract fun cloneCollection(
        cloneId: String,
        collectionName: String,
        anim: Boolean,
        stickers: List<CollectionSticker>
    ): CollectionData?

    abstract fun findCollectionByName(collectionName: String): CollectionData?

    abstract fun removeCollectionsBySource(sourceType: Int, sourceValue: String?): List<CollectionData>

    /**
     * This pairs with hasCloneCollection through source type 4 and returns the collections that
     * were removed.
     */
    fun removeCloneCollections(cloneId: String): List<CollectionData> {
        return removeCollectionsBySource(4, cloneId)
    }

    /**
     * A null collection name together with Int.MAX_VALUE as the source type is the broadest form
     * of the removal.
     */
    fun removeStickerEverywhere(id: String): List<CollectionData> {
        return removeSticker(id, null, Int.MAX_VALUE)
    }

    /**
     * Because collectionName is nullable, removeStickerFrom(id, null) makes exactly the same call
     * as removeStickerEverywhere(id).
     */
    fun removeStickerFrom(id: String, collectionName: String?): List<CollectionData> {
        return removeSticker(id, collectionName, Int.MAX_VALUE)
    }

    abstract fun removeSticker(id: String, collectionName: String?, sourceType: Int): List<CollectionData>

    abstract fun checkCollectionName(name: String, callback: ((Boolean, CollectionData?) -> Unit)?)
}
