/*
 * Renders nothing: createView returns no view, bind10 binds nothing and returns false, and reset
 * does nothing.
 */
package app.sticker.binder

import android.content.Context
import android.view.View
import app.sticker.items.StickerItem2
import app.view.ItemRenderer

class EmptyStyleBinder : ItemRenderer {
    override fun bind10(itemView: View, stickerItem: StickerItem2<out Any>, onItemClickedListener: (View) -> Unit): Boolean {
       return false
    }

    override fun createView(context: Context): View? {
        return null
    }

    override fun reset() {
    }

}
