/*
 * Declares how a renderer creates a view, binds a StickerItem2 with a click callback, and resets.
 */
package app.view

import android.content.Context
import android.view.View
import app.sticker.items.StickerItem2

interface ItemRenderer {

    /**
     * May return null instead of a view.
     */
    fun createView(context: Context): View?

    fun bind10(
        view: View,
        item: StickerItem2<out Any>,
        clickCallback: (View) -> Unit
    ): Boolean

    fun reset()
}
