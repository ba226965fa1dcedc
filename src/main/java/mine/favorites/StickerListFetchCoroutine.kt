package mine.favorites

import app.collection.CollectionManager

/**
 * Returns the sticker IDs of a collection from the collection manager.
 *
 * @param name The name of the collection to load stickers from.
 */
fun fetchStickerIds(name: String): List<String> {
    // Extract the sticker IDs of the named collection if it exists, or return an empty list.
    return CollectionManager.instance.findCollectionByName(name)?.stickers?.map { it.id } ?: emptyList()
}
