/*
 * Describes one gallery photo; uniqueId defaults to System.nanoTime(), so two separately built
 * instances of the same photo are not equal.
 */
package app.pack.ui

import android.net.Uri

data class GalleryPhotoData(
    val id: Long,
    val uri: Uri,
    val width: Int,
    val height: Int,
    val album: String?,
    val uniqueId: Long = System.nanoTime(),
)
