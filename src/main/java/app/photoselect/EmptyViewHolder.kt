/*
 * Holds a row view without any layout binding; its binding getter always returns null.
 */
package app.photoselect

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.PlaceholderBinding

class EmptyViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: PlaceholderBinding?
        get()  {
            return null
        }
}
