/*
 * Maps an integer style code to a new ItemRenderer binder on each call: -2, -1 and 105 get their
 * own binders, and every other value, including 0, falls back to EmptyStyleBinder.
 */
package app.factory

import app.view.ItemRenderer
import app.sticker.binder.EmptyStyleBinder
import app.sticker.binder.Style1Binder
import app.sticker.binder.Style105Binder
import app.sticker.binder.Style2Binder

object HandlerFactory {
    fun create(style: Int): ItemRenderer {
        return when (style) {
            -2 -> {
                Style2Binder()
            }

            -1 -> {
                Style1Binder()
            }

            105 -> {
                Style105Binder()
            }

            else -> {
                EmptyStyleBinder()
            }
        }
    }
}
