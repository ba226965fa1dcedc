/*
 * Models a background as exactly one of four cases: a Background2 preset, a GIF URL, a local file
 * Uri, or none.
 */
package app.telrelin

import android.net.Uri

sealed interface Background {
    data class ColorBackground(val background: Background2) : Background
    data class GifSticker(val gifUrl: String) : Background
    data class LocalFile(val uri: Uri) : Background {
        // Two files are equal when their uri strings match
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as LocalFile
            return uri.toString() == other.uri.toString()
        }

        /**
         * Hashes the same uri string that equals compares, so equal files share a hash code.
         */
        override fun hashCode(): Int = uri.toString().hashCode()
    }
    data object None : Background
}
