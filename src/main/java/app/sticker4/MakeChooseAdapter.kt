/*
 * Shows a single "make choose" card in a RecyclerView that links to another app resolved by
 * PackageDiversion for the "maker_choose" source. Binding hides the card when that target is this
 * app itself; otherwise it loads the paint icon and attaches a click handler. A click builds
 * DerivativeManager options from the resolved package, the app_key string and fixed source and
 * scene, opens them, then logs an analytics event.
 */
package app.sticker4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventTracker
import app.binding.MakeChooseBinding
import app.diversion.DerivativeApp
import app.diversion.DerivativeManager
import app.diversion.PackageDiversion
import app.media.ImageLoader
import com.lokiai.facetoon.R
import java.util.HashMap
import tracking.EventBuilder

class MakeChooseAdapter :
    RecyclerView.Adapter<MakeChooseAdapter.MakeChooseViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MakeChooseViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.make_choose, parent, false)
        return MakeChooseViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Exactly one item, so binding ignores position.
        return 1
    }

    override fun onBindViewHolder(
        holder: MakeChooseViewHolder,
        position: Int
    ) {
        // Without layout params the holder stays unbound: no icon, no listener, visibility
        // unchanged.
        if (holder.itemView.layoutParams != null) {
            // Full span makes the card take the whole row in a staggered grid.
            if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                val layoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                layoutParams.isFullSpan = true
            }
            // Matching the host's own package name stops the card from linking the app to itself.
            if (holder.itemView.context.packageName != PackageDiversion.resolveTarget("maker_choose").packageName) {
                ImageLoader.loadResource(
                    holder.binding.makeChoosePaintImage,
                    R.drawable.edit_draw_black
                )
                val derivativeApp =
                    PackageDiversion.resolveTarget("maker_choose")
                holder.itemView.setOnClickListener { view -> onMakeChooseClick(derivativeApp, holder, view) }
            } else {
                // INVISIBLE rather than GONE keeps the card's space in the layout.
                holder.itemView.visibility = View.INVISIBLE
            }
        }
    }

    private fun onMakeChooseClick(
        derivativeApp: DerivativeApp,
        holder: MakeChooseViewHolder,
        view: View
    ) {
        val options = DerivativeManager.builder().setPackageName(derivativeApp.packageName)
            .setSource("maker_choose")
            .setAppKey(holder.itemView.context.getString(R.string.app_key))
            .setScene("maker_extend").build()
        DerivativeManager.open(options)
        // The click event carries portal "etemplate".
        val map: HashMap<String, String> =
            EventBuilder.create().put("portal", "etemplate").build()
        EventTracker.logEventWithParams("StickerChoose_Extend_Click", map)
    }

    class MakeChooseViewHolder(itemView: View) :
        RecyclerView.ViewHolder(
            itemView
        ) {
        val binding: MakeChooseBinding = MakeChooseBinding.bind(itemView)

    }
}
