/*
 * Adds a single footer row to a list, promoting the store page. getItemCount always returns 1.
 * setFooterVisible hides the row with GONE rather than removing it, and redraws position 0. Each
 * bind shows only the load-more container, logs a show event and sets a click handler. That
 * handler logs a click event and opens DerivativeManager's store URL.
 */
package app.mine.sticker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.FooterBinding
import app.diversion.DerivativeManager

class MineFooterAdapter : RecyclerView.Adapter<MineFooterAdapter.FooterViewHolder>() {
    /**
     * Starts visible and is read only in onBindViewHolder, so a change takes effect when
     * notifyItemChanged causes a rebind.
     */
    private var footerVisible = true
    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = FooterBinding.bind(itemView)
    }

    fun setFooterVisible(visible: Boolean) {
        footerVisible = visible
        notifyItemChanged(0)
    }

    private fun onFooterClick(holder: FooterViewHolder, view: View) {
        // go GP
        EventTracker.sendEvent("Footer_GP_Click", EventParams.of("portal", "MineCollection"))
        DerivativeManager.openStore(holder.itemView.context, DerivativeManager.getStoreUrl(), true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        val view = FooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FooterViewHolder(view.root)
    }

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        // Only the root's visibility changes, so a hidden footer still occupies position 0.
        holder.binding.root.visibility = if (footerVisible) View.VISIBLE else View.GONE
        holder.binding.loadMoreContainer.visibility = View.VISIBLE
        holder.binding.loading.visibility = View.GONE
        holder.binding.noMore.visibility = View.GONE
        holder.binding.clickLoadMore.visibility = View.GONE
        // Sent on every bind, including when the row is hidden.
        EventTracker.sendEvent("Footer_GP_Show", EventParams.of("portal", "MineCollection"))
        holder.itemView.setOnClickListener {
            onFooterClick(holder, it)
        }
    }

    override fun getItemCount(): Int {
        return 1
    }
}
