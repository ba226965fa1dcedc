/*
 * Carries an optional portal string; toString labels it ReopenNGallery, not ReopenNGalleryData.
 */
package gallery.reopen

data class ReopenNGalleryData(
    val portal: String? = null
) {
    override fun toString(): String {
        return "ReopenNGallery(portal=$portal)"
    }
}
