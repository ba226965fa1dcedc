/*
 * Diffs MediaFile items by full data-class equality for both checks, so any changed field makes a
 * new item.
 */
package gallery

import androidx.recyclerview.widget.DiffUtil

class MediaFileDiffCallback : DiffUtil.ItemCallback<MediaFile>() {
    override fun areItemsTheSame(oldItem: MediaFile, newItem: MediaFile): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: MediaFile, newItem: MediaFile): Boolean {
        return oldItem == newItem
    }
}
