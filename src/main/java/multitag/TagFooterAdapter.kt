/*
 * Supplies the footer row of a paged sticker list. It shows a loading indicator while the next
 * page loads and a store button in every other state. onCreateViewHolder inflates the footer,
 * shows the indicator and makes the row span all grid columns. onBindViewHolder then toggles the
 * indicator and the button on each load-state change.
 */
package multitag

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.LoadingFrameBinding
import core.AppContext
import app.diversion.DerivativeManager
import app.diversion.PackageDiversion
import logging.Logger
import com.lokiai.facetoon.R

class TagFooterAdapter : LoadStateAdapter<TagFooterAdapter.FooterViewHolder>() {
    /**
     * Ends with Unit so the lambda's type is (Context) -> Unit. It opens the store link with force
     * set, then records the click.
     */
    private val gpClickHandler = { context: Context ->
        DerivativeManager.openStore(context, DerivativeManager.getGpLink(), force = true)
        EventTracker.sendEvent("Footer_GP_Click", EventParams.of("portal", "StickerListTag"))
        Unit
    }

    override fun onBindViewHolder(
        holder: FooterViewHolder,
        loadState: LoadState,
    ) {
        val binding = holder.binding
        Logger.debug("OOOOOOOOO", "onBindViewHolder: $loadState  ${loadState is LoadState.Loading}")
        if (loadState is LoadState.Loading) {
            binding.loading.visibility = View.VISIBLE
        } else {
            binding.loading.visibility = View.GONE
        }

        if (loadState !is LoadState.Loading) {
            // Compares package names. If the store link resolves to this same app, the button
            // stays hidden.
            if (!TextUtils.equals(PackageDiversion.resolveTarget("GP-Link").packageName, AppContext.context.packageName)) {
                binding.gp.visibility = View.VISIBLE
                // Sent on every bind that shows the button, so repeated binds log repeated show
                // events.
                EventTracker.sendEvent("Footer_GP_Show", EventParams.of("portal", "StickerListTag"))
                // The listener is replaced on each bind and uses the bound row's own context.
                binding.gp.setOnClickListener { gpClickHandler(holder.itemView.context) }
            } else {
                binding.gp.visibility = View.GONE
            }
        } else {
            binding.gp.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState,
    ): FooterViewHolder {
        val view =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_multi_tag_footer, parent, false)
        val holder = FooterViewHolder(view)
        holder.binding.loading.visibility = View.VISIBLE
        FullSpanUtils.setFullSpan(holder)
        return holder
    }

    class FooterViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        val binding = LoadingFrameBinding.bind(itemView)
    }
}
