package app.photoselect

import androidx.recyclerview.widget.RecyclerView
import app.binding.PlaceholderBinding

class EmptyViewHolder protected constructor() : RecyclerView.ViewHolder(null) {
    /**
     * The getter always returns null; this holder has no bound layout.
     */
    val binding: PlaceholderBinding?
        get()  {
            return null
        }
}
