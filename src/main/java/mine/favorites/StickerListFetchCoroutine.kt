package mine.favorites

import app.collection.CollectionManager

/**
 * Returns the sticker IDs of a collection from the collection manager.
 *
 * @param name The name of the collection to load stickers from.
 */
fun fetchStickerIds(name: String): List<String> {
    // Retrieve the collection data from the CollectionManager using the provided name.
    val findCollectionByName = CollectionManager.instance.findCollectionByName(name)

    // Extract sticker IDs from the collection data if available, or return an empty list.
    return findCollectionByName?.stickers?.map { it.id } ?: emptyList()
}
