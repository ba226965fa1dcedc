/*
 * Spreads a list into Prefs' vararg put under one key.
 */
package app.extensions

import app.session.Prefs

inline fun Prefs.putList(key: String, list: List<Any>) {
    put(key, *list.toTypedArray())
}
