/*
 * Forwards the string to the toKString extension and returns its result unchanged.
 */
package app.media

import app.extensions.toKString

internal object NumberConverter {
    fun convert(numStr: String): String = numStr.toKString()
}
