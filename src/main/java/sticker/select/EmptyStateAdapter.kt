/*
 * Supplies a RecyclerView with zero items, so no holder is ever requested; onCreateViewHolder
 * throws if called anyway, and binding does nothing.
 */
package sticker.select

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 不展示任何条目的空适配器
 *
 */
class EmptyStateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        throw UnsupportedOperationException()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun getItemCount(): Int {
        return 0
    }
}
