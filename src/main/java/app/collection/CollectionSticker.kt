/*
 * Models one sticker by id, animation value and thumbnail.
 */
package app.collection

/**
 * The thumbnail can be changed in place.
 */
data class CollectionSticker(
    val id: String,
    val anim: Int,
    var thumbnail: String
) {
    override fun toString(): String {
        return "Sticker(id=$id, anim=$anim, thumbnail=$thumbnail)"
    }
}
