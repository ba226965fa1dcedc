/*
 * Keeps sticker collections, stored stickers and the links between them in a local database
 * reached through a DAO, and tells registered listeners after each successful change. Every read
 * or write that touches the DAO under a lock is @Synchronized on this single object, so calls from
 * different threads run one at a time. Adding or removing stickers also calls CollectionProxy for
 * collections whose allowSearch is set. When updateId is still false, renameCollection is
 * requested first and the collection is marked updated once that succeeds. The dialog methods pick
 * a create dialog, a multi-select dialog or a bottom sheet, depending on whether matching
 * collections exist and on fromClick.
 */
package app.collection

import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import bookmark2.BookmarkCreateDialog
import bookmark2.BookmarkRenameDialog
import bookmark2.BookmarkSheetController
import bookmark2.CollectionSelectDialog
import bookmark2.ToastHelper
import com.calrolin.collection.CollectionsDatabase
import com.calrolin.collection.EntryCollection
import com.calrolin.collection.EntryCollectionSticker
import com.calrolin.collection.R
import com.calrolin.common.utils.ThreadUtils
import core.AppContext
import logging.Logger
import java.util.UUID

object CollectionManager2: CollectionManager() {

    /**
     * The DAO is resolved on the first access to database, so AppContext must already hold a
     * context by the time any query runs.
     */
    private val databaseLazy = lazy {
        CollectionsDatabase.getDatabase(AppContext.getContext()).getCollectionDao()
    }

    private val database by databaseLazy

    /**
     * Read only by the notify methods, which hold the object lock while they iterate.
     */
    private val listeners = mutableListOf<CollectionListener>()

    /**
     * Each collection gets a random UUID id and starts with updateId false. The method returns
     * null when the insert reports no new row or throws, and callers that need a collection retry
     * with a numbered name when they get null.
     */
    @Synchronized
    fun createCollection(
        name: String,
        bindAnim: Boolean?,
        allowSearch: Boolean,
        sourceType: Int,
        sourceValue: String = ""
    ): CollectionData? {
        // -1 leaves the collection open to both animated and static stickers
        val animMode = when(bindAnim) {
            null -> -1
            true -> 1
            else -> 0
        }
        val collection = EntryCollection(
            UUID.randomUUID().toString(),
            name, anim =  animMode,
            allowSearch = allowSearch,
            updateId = false,
            sourceType = sourceType, sourceValue = sourceValue
        )
        return try {
            // Listeners are told only after the row exists, and the data they receive starts with
            // an empty sticker list.
            if (database.insertCollection(collection) > 0) {
                val collectionData =
                    collection.toCollectionData(emptyList())
                notifyCollectionCreated(collectionData)
                collectionData
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null sourceValue matches every collection of sourceType; a non-null value narrows the
     * query to that exact source.
     */
    @Synchronized
    fun getCollectionsBySource(sourceType: Int, sourceValue: String?): List<CollectionData> {
        val collections = if (sourceValue == null) {
            database.getCollectionsByType(sourceType)
        } else {
            database.getCollectionsBySource(sourceType, sourceValue)
        }
        return collections.map {
            it.toCollectionData()
        }
    }

    @Synchronized
    fun getCollectionsOfSticker(stickerId: String, sourceType: Int = Int.MAX_VALUE, sourceValue: String? = null): List<CollectionData> {
        // Link rows give the names of collections holding the sticker, and each name is looked up
        // once. A name with no collection for sourceType is dropped, so the result can be shorter
        // than the number of links.
        return database.getCollectionStickersBySticker(stickerId).map { it.collectionName }.distinct()
            .mapNotNull { database.getCollectionsByNameAndSource(it, sourceType).firstOrNull()?.let { c -> c.toCollectionData() } }
    }

    /**
     * The collection is read before the delete, because afterwards the name no longer resolves.
     * The method returns null for an unknown name or when the delete affects no rows.
     */
    @Synchronized
    fun removeCollection(name: String): CollectionData? {
        val collection = database.getCollectionsByName(name).firstOrNull()
            ?.let { it.toCollectionData() } ?: return null
        return if (database.deleteCollection(name) > 0) {
            notifyCollectionDeleted(collection)
            collection
        } else {
            null
        }
    }

    /**
     * The sticker is linked only if four checks pass in order: updateAnim affects a row, any
     * stored sticker with this id has the same anim, the collection is found, and the collection's
     * anim is -1 or equals the sticker's. The sticker row is upserted before the collection check,
     * so it can be stored even when this returns false.
     */
    @Synchronized
    private fun addStickerToCollection(collectionName: String, sticker: CollectionSticker): Boolean {
        if (database.updateAnim(collectionName, sticker.anim) > 0) {
            val current = database.getStickersByIds(listOf(sticker.id))
            // A sticker that is not stored yet yields an empty list here, so it never counts as a
            // mismatch.
            val animMismatch = current.any { it.anim != sticker.anim }
            if(!animMismatch) {
                // The update runs first and the insert only when no row changed, which gives an
                // upsert for both the sticker and the link row below.
                if (database.updateSticker(sticker.toEntrySticker()) <= 0) {
                    database.insertSticker(sticker.toEntrySticker())
                }
                val collection = database.getCollectionsByName(collectionName).firstOrNull()
                if (collection != null) {
                    // For example, a collection whose stored anim is 0 rejects a sticker with anim
                    // 1 at this point, and the method returns false.
                    if (collection.anim == -1 || collection.anim == sticker.anim) {
                        if (database.updateCollectionSticker(
                                EntryCollectionSticker(
                                    collection.name,
                                    sticker.id
                                )
                            ) <= 0
                        ) {
                            database.insertCollectionSticker(
                                EntryCollectionSticker(
                                    collection.name,
                                    sticker.id
                                )
                            )
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    @Synchronized
    fun addStickerToCollections(sticker: CollectionSticker, recordOperation: Boolean, names: List<String>): List<CollectionData> {
        if(recordOperation) {
            // Failures in the recorded operation are swallowed, so they never stop the local
            // insert.
            kotlin.runCatching {
                Logger.log("CollectionManager", "API : record bookmark operation")
                CollectionProxy.addSticker(sticker)
            }
        }
        // The result keeps only the collections where linking succeeded, in the order of names,
        // and notifies listeners once for each.
        val collections = names.mapNotNull { collectionName ->
            if(addStickerToCollection(collectionName, sticker)) {
                getCollection(collectionName).also {
                    database.getCollectionsByName(collectionName).firstOrNull()
                        ?.let { collectionEntry ->
                            collectionEntry.toCollectionData()
                        }?.let { data ->
                            notifyStickersChanged(data, listOf(sticker))
                        }
                }
            } else {
                null
            }
        }
        // Remote calls are made only for searchable collections. When updateId is false, the
        // stickers are added inside the rename callback whether or not the rename succeeded. Only
        // the updated flag depends on success.
        collections.filter { it.allowSearch }.forEach {
            if(!it.updateId) {
                Logger.log("CollectionManager", "API : request create api : ${it.id}")
                CollectionProxy.renameCollection(it.id, it.name) {  s ->
                    if(s) {
                        markCollectionUpdated(it.name)
                    }
                    Logger.log("CollectionManager", "API : request add api : ${it.id} -> ${sticker.id}")
                    CollectionProxy.addStickers(it.id, listOf(sticker.id), null)
                }
            } else {
                Logger.log("CollectionManager", "API : request add api : ${it.id} -> ${sticker.id}")
                CollectionProxy.addStickers(it.id, listOf(sticker.id), null)
            }
        }
        return collections
    }

    @Synchronized
    fun getCollection(collectionName: String): CollectionData? {
        return database.getCollectionsByName(collectionName).firstOrNull()?.let { it.toCollectionData() }
    }

    /**
     * Candidates are collections queried with the sticker's anim (1 or 0) together with -1. The
     * filter keeps a collection only when all of its sourceType bits are in the requested mask.
     * With a mask of 5, types 1, 4 and 5 pass and type 2 does not.
     */
    @Synchronized
    fun getCollectionsForSticker(sourceType: Int, sticker: CollectionSticker, orderByCreate: Boolean): List<CollectionData> {
        val sort = if(orderByCreate) {
            database.getAllCollections().map {
                it.name
            }
        } else {
            database.getAllCollectionNames()
        }
        val collections = if (sticker.anim == 1) {
            database.getCollectionsByAnim(1, -1)
        } else {
            database.getCollectionsByAnim(0, -1)
        }.filter {
            (it.sourceType and sourceType) == it.sourceType
        }.sortedBy {
            // The sort key is the position in the chosen name list, and the reverse puts the last
            // listed name first. Names missing from the list get -1 and end up last.
            sort.indexOf(it.name)
        }.reversed()
        if(collections.isEmpty()) {
            val collectionName = if (sticker.anim == 1) {
                AppContext.getContext().getString(R.string.animated_stickers)
            } else {
                AppContext.getContext().getString(R.string.static_stickers)
            }
            // A default collection is created only when the mask contains bit 1. It first tries
            // the plain resource name, then "name (1)" up to "name (100)", which is 101 attempts
            // in all before giving up with an empty list.
            if ((sourceType and 1) == 1) {
                var created: CollectionData? = createCollection(
                    collectionName,
                    sticker.anim == 1,
                    true,
                    1
                )
                var index = 0
                while (index < 100) {
                    if (created != null) {
                        break
                    }
                    index++
                    created = createCollection(
                        "$collectionName ($index)",
                        sticker.anim == 1,
                        true,
                        1
                    )
                }
                return try {
                    listOfNotNull(created)
                } catch (e: Exception) {
                    emptyList()
                }
            }
            return emptyList()
        }
        return collections.map {
            it.toCollectionData()
        }
    }

    @Synchronized
    fun getStickersInCollection(collectionName: String): List<CollectionSticker> {
        // Stickers come back in the order of the link rows, and linked ids with no stored sticker
        // row are dropped. Each indexOf is a linear search, so sorting grows quadratically with
        // collection size.
        val stickersOfCollection = database.getCollectionStickers(collectionName).map {
            it.stickerId
        }
        val stickers = database.getStickersByIds(stickersOfCollection).sortedBy {
            stickersOfCollection.indexOf(it.id)
        }
        return stickers.map {
            it.toCollectionSticker()
        }
    }

    @Synchronized
    fun getNonEmptyCollection(collectionName: String): CollectionData? {
        val count = database.countCollectionStickers(collectionName)
        // A collection that exists but has no linked stickers yields null, the same as an unknown
        // name.
        if(count <= 0) return null
        return database.getCollectionsByName(collectionName).firstOrNull()
            ?.let {
                it.toCollectionData()
            }
    }

    @Synchronized
    fun markCollectionUpdated(collectionName: String) {
        database.markUpdated(collectionName)
    }

    @Synchronized
    fun renameCollection(oldCollectionName: String, newCollectionName: String): CollectionData? {
        // A rename onto a name that is already taken is refused before any write happens.
        val existing = database.getCollectionsByName(newCollectionName).firstOrNull()
        if(existing != null) {
            return null
        }
        if(database.renameCollection(oldCollectionName, newCollectionName) > 0) {
            val newCollectionData = database.getCollectionsByName(newCollectionName).firstOrNull()?.let {
                it.toCollectionData()
            } ?: return null
            // Listeners receive the old name together with the re-read data under the new name.
            notifyCollectionRenamed(oldCollectionName, newCollectionData)
            return newCollectionData
        }
        return null
    }

    @Synchronized
    fun removeStickerFromCollections(
        stickerId: String,
        collectionName: String?,
        sourceType: Int,
        requestApi: Boolean = true
    ): List<CollectionData> {
        val collections = mutableListOf<EntryCollectionSticker>()
        // Given a collectionName, only that collection's link rows for the sticker are collected
        // and deleted. The scan over every collection holding the sticker, limited to collections
        // matching sourceType, runs when collectionName is null.
        val single = collectionName?.let {
            collections.addAll(database.getStickersOfCollection(
                it,
                stickerId
            ))
            database.deleteCollectionSticker(it, stickerId)
        }
        if(single == null) {
            database.getCollectionStickersBySticker(stickerId).filter {
                database.getCollectionsByNameAndSource(it.collectionName, sourceType).isNotEmpty()
            }.forEach {
                collections.add(it)
                database.deleteCollectionSticker(it.collectionName, it.stickerId)
            }
        }
        // The sticker is read after unlinking, and the sticker row itself is left in place, so
        // listeners receive a list of zero or one sticker.
        val sticker = database.getStickersByIds(listOf(stickerId)).map {
            it.toCollectionSticker()
        }
        // Each removed link row maps to its collection, and rows whose collection no longer
        // resolves are dropped before listeners are notified.
        return collections.map {
            database.getCollectionsByName(it.collectionName).firstOrNull()?.let { data ->
                data.toCollectionData()
            }
        }.filterNotNull().onEach {
            notifyStickersRemoved(it, sticker)
        }.also {
            if(requestApi) {
                // The removed ids are grouped per collection name with duplicates removed, and one
                // background task is started for each collection.
                collections.groupBy {
                    entrySticker -> entrySticker.collectionName
                }.mapValues { entry ->
                    entry.value.map { data -> data.stickerId }.distinct()
                }.forEach {
                    ThreadUtils.execute {
                        requestDeleteApi(it)
                    }
                }
            }
        }
    }

    /**
     * This runs on a ThreadUtils thread without the object lock. Only a collection with
     * allowSearch set triggers the remote delete, and the result callback ignores the outcome.
     */
    private fun requestDeleteApi(collections: Map.Entry<String, List<String>>) {
        database.getCollectionsByName(collections.key).firstOrNull {
            it.allowSearch
        }?.also {
            Logger.log("CollectionManager", "API : request delete api -> ${it.id}")
            CollectionProxy.deleteStickers(it.id, collections.value) {}
        }
    }

    /**
     * These methods are called from inside other synchronized methods. The lock is reentrant, so
     * the thread that already holds it does not block.
     */
    @Synchronized
    private fun notifyCollectionCreated(data: CollectionData) {
        listeners.forEach {
            it.onCollectionChanged(data)
        }
    }

    @Synchronized
    private fun notifyCollectionDeleted(data: CollectionData) {
        listeners.forEach {
            it.onCollectionRemoved(data)
        }
    }

    @Synchronized
    private fun notifyCollectionRenamed(oldName: String, data: CollectionData) {
        listeners.forEach {
            it.onCollectionRenamed(oldName, data)
        }
    }

    @Synchronized
    private fun notifyStickersChanged(collection: CollectionData, stickers: List<CollectionSticker>) {
        listeners.forEach {
            it.onStickersAdded(collection, stickers)
        }
    }

    @Synchronized
    private fun notifyStickersRemoved(collection: CollectionData, stickers: List<CollectionSticker>) {
        listeners.forEach {
            it.onStickersRemoved(collection, stickers)
        }
    }

    override fun cloneCollection(
        cloneId: String,
        collectionName: String,
        anim: Boolean,
        stickers: List<CollectionSticker>
    ): CollectionData? {
        // A cloneId that was already cloned yields null, so the same source is not copied twice.
        if(hasCloneCollection(cloneId)) {
            return null
        }
        // Clones use sourceType 4, allowSearch false and cloneId as sourceValue. Name clashes are
        // retried with up to 100 numbered suffixes, just as for the default collection.
        var created: CollectionData? = createCollection(collectionName, anim, false, 4, cloneId)
        var index = 0
        while (index < 100) {
            if (created != null) {
                break
            }
            index++
            created = createCollection(
                "$collectionName ($index)",
                anim,
                false,
                4,
                cloneId
            )
        }
        if(created == null) {
            return null
        }
        // Stickers rejected by the anim checks are skipped silently. The fresh read below shows
        // only the stickers that were actually linked.
        stickers.forEach {
            addStickerToCollection(created.name, it)
        }
        return getCollection(created.name)
    }

    override fun createCollection(
        name: String?,
        sourceType: Int,
        sticker: CollectionSticker
    ): CollectionData? {
        // A null name makes the sticker go into the first collection from
        // getCollectionsForSticker, which may first create the default collection. In both
        // branches the operation is recorded through CollectionProxy.
        if(name == null) {
            return getCollectionsForSticker(sourceType, sticker, false).firstOrNull()?.let {
                addStickerToCollections(sticker, true, listOf(it.name)).firstOrNull()
            }
        }
        return addStickerToCollections(sticker, true, listOf(name)).firstOrNull()
    }

    override fun showCollectionDialog(
        manager: FragmentManager,
        successParent: FrameLayout,
        fromClick: Int,
        sticker: CollectionSticker,
        sourceType: Int,
        cb: ((Boolean, List<CollectionData>) -> Unit)?
    ) {
        val result = getCollectionsForSticker(
            sourceType,
            sticker,
            false
        )
        // With no matching collection, the create dialog is shown. Its callback shows a success or
        // error toast and reports a one-element list or an empty one.
        if (result.isEmpty()) {
            BookmarkCreateDialog().apply {
                setSticker(sticker)
            }.showDialog(manager, null) { success, collection ->
                collection?.let {
                    ToastHelper.showSuccessToast()
                    cb?.invoke(success, listOf(it))
                } ?: run {
                    ToastHelper.showErrorToast()
                    cb?.invoke(false, emptyList())
                }
            }
        } else {
            // When fromClick is 1, the multi-select dialog opens with the sticker's current
            // collections preselected. Any other value opens the sheet on the first, top-sorted
            // collection.
            if(fromClick == 1) {
                CollectionSelectDialog().apply {
                    setMaxCount(sourceType)
                    setSticker(sticker)
                    setMultiSelect(true)
                    addSelectedNames(getCollectionsOfSticker(sticker.id, sourceType).map { it.name })
                }.showDialog(manager, cb)
            } else {
                BookmarkSheetController().show(
                    manager,
                    successParent,
                    sticker,
                    result.first().name,
                    sourceType
                ) { success, list -> cb?.invoke(success, list) }
            }
        }
    }

    override fun getCollectionsInOrder(order: Int): List<CollectionData> {
        val collections = database.getAllCollections().map {
            it.toCollectionData()
        }
        // Order 1 reverses the order getAllCollections returns. Order 2 follows the position in
        // getAllCollectionNames, and order 3 reverses that. For example, names [B, A] give B, A
        // for order 2 and A, B for order 3. Any other value keeps the getAllCollections order.
        return when (order) {
            1 -> {
                collections.reversed()
            }

            2 -> {
                val sort = database.getAllCollectionNames()
                collections.sortedBy { sort.indexOf(it.name) }
            }

            3 -> {
                val sort = database.getAllCollectionNames()
                collections.sortedBy { sort.indexOf(it.name) }.reversed()
            }

            else -> {
                collections
            }
        }
    }

    /**
     * This runs the same query as getCollectionsBySource but without the lock and without mapping
     * the rows.
     */
    override fun hasSource(sourceType: Int, sourceValue: String?): Boolean {
        return if(sourceValue == null) {
            database.getCollectionsByType(sourceType)
        } else {
            database.getCollectionsBySource(sourceType, sourceValue)
        }.isNotEmpty()
    }

    override fun checkCollectionName(name: String, cb: ((Boolean, CollectionData?) -> Unit)?) {
        // Only collections with at least one sticker pass. If updateId is false, a successful
        // rename marks the collection updated and pushes all of its sticker ids, and the callback
        // reports true after the add call returns, whatever its result. A failed rename reports
        // false with the data. Missing or empty collections report false with null.
        getNonEmptyCollection(name)?.let {
            if (!it.updateId) {
                CollectionProxy.renameCollection(it.id, it.name) { success ->
                    if(success) {
                        markCollectionUpdated(it.name)
                        Logger.log("CollectionManager", "API : request add api : ${it.id} -> ${it.stickers.map { s -> s.id }}")
                        CollectionProxy.addStickers(it.id, it.stickers.map { s -> s.id }) { _ ->
                            cb?.invoke(true, it)
                        }
                    } else {
                        cb?.invoke(false, it)
                    }
                }
            } else {
                cb?.invoke(true, it)
            }
        } ?: cb?.invoke(false, null)
    }

    override fun removeCollectionsBySource(sourceType: Int, sourceValue: String?): List<CollectionData> {
        // Collections whose delete affects no rows are left out of the result.
        return getCollectionsBySource(sourceType, sourceValue).map {
            removeCollection(it.name)
        }.filterNotNull()
    }

    override fun showCreateDialogWith(
        manager: FragmentManager,
        cb: ((Boolean, CollectionData?) -> Unit)?
    ) {
        // The success flag reported to cb depends only on whether the dialog returned a
        // collection.
        BookmarkCreateDialog().showDialog(manager, null) { _, collection ->
            collection?.let { cb?.invoke(true, it) } ?: cb?.invoke(false, null)
        }
    }

    override fun removeCollectionByName(name: String): CollectionData? {
        return removeCollection(name)
    }

    override fun findCollectionByName(name: String): CollectionData? {
        return database.getCollectionsByName(name).firstOrNull()?.let {
            it.toCollectionData()
        }
    }

    override fun hasStickerIn(
        stickerId: String,
        sourceType: Int,
        sourceValues: List<String>?
    ): Boolean {
        // True when at least one collection of sourceType holds a link to the sticker.
        return getCollectionsOfSticker(stickerId, sourceType).isNotEmpty()
    }

    override fun showRenameDialog(
        manager: FragmentManager,
        oldName: String,
        cb: ((Boolean, CollectionData?) -> Unit)?
    ) {
        BookmarkRenameDialog().showDialog(manager, oldName, cb)
    }

    override fun removeSticker(
        id: String,
        collectionName: String?,
        sourceType: Int
    ): List<CollectionData> {
        // The remote delete is always requested here, because requestApi keeps its default of
        // true.
        return removeStickerFromCollections(id, collectionName, sourceType)
    }
}
