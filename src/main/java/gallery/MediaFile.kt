/*
 * Describes one gallery entry; duration is optional and defaults to null.
 */
package gallery

import android.net.Uri

data class MediaFile(
    val uri: Uri,
    val name: String,
    val id: Long,
    val path: String,
    val width: Int,
    val height: Int,
    val size: Long,
    val mimeType: String,
    val duration: Long? = null
)
