/*
 * Names one album by id and display name, and is the item type of the album paging flow.
 */
package app.pack.ui

data class MediaAlbum(
    val id: String,
    val name: String,
)
