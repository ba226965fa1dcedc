/*
 * Holds an immutable snapshot of one collection and its stickers, with a mutable select flag.
 */
package app.collection

data class CollectionData(
    val id: String,
    val name: String,
    val anim: Int,
    val allowSearch: Boolean,
    val updateId: Boolean = false,
    val sourceType: Int,
    val sourceValue: String?,
    val stickers: List<CollectionSticker>,
    var select: Boolean = false,
) {
    companion object {}

    override fun toString(): String {
        // The stickers list is printed only as its size.
        return "id: $id, name: $name, anim: $anim, allowSearch: $allowSearch, updateId: $updateId, sourceType: $sourceType, sourceValue: $sourceValue, stickers: ${stickers.size}, "
    }
}
