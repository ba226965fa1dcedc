/*
 * Converts between the storage entries and the app's collection and sticker models, field by
 * field.
 */
package app.collection

import com.calrolin.collection.EntryCollection
import com.calrolin.collection.EntrySticker

/**
 * When no stickers are passed, each call runs a lookup by name on CollectionManager2.
 */
fun EntryCollection.toCollectionData(
    stickers: List<CollectionSticker> = CollectionManager2.getStickersInCollection(name)
) = CollectionData(id, name, anim, allowSearch, updateId, sourceType, sourceValue, stickers)

fun CollectionSticker.toEntrySticker() = EntrySticker(id, anim, thumbnail)

fun EntrySticker.toCollectionSticker() = CollectionSticker(id, anim, thumbnail)
