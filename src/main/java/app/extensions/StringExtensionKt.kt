/*
 * Shortens numbers of 1000 or more to thousands with one decimal, so "1500" gives "1.5K"; other
 * input is returned unchanged.
 */
package app.extensions

import logging.Logger

inline fun String.toKString(): String {
    try {
        val num = this.toDouble()
        if (num >= 1000) {
            return "${String.format("%.1f",num / 1000)}K"
        }
    } catch (e: Exception) {
        Logger.error("NumToK", e)
    }
    return this
}
