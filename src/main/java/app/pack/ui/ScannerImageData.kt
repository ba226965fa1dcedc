/*
 * Describes one scanned image, including its file path; uniqueId defaults to construction time.
 */
package app.pack.ui

import android.net.Uri

data class ScannerImageData(
    val id: Long,
    val uri: Uri,
    val path: String,
    val width: Int,
    val height: Int,
    val uniqueId: Long = System.nanoTime()
)
