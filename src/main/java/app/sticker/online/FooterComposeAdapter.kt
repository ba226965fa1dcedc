package app.sticker.online

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.view.View
import app.media.footerCompose

class FooterComposeAdapter(
  val protal: String,
) : RecyclerView.Adapter<FooterViewHolder>() {
  private var hidden = false

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
      FooterViewHolder = FooterViewHolder(parent)

  override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
    if(hidden) {
      holder.itemView.visibility = View.GONE
    } else {
      // A new holder's view has no layout params at its first bind. Once it has them, the footer
      // spans every column of a staggered grid.
      if(holder.itemView.layoutParams != null) {
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)
            ?.also {it.isFullSpan = true}
      }
      (holder.itemView as ComposeView).setContent {footerCompose(protal)}
    }
  }

  /**
   * There is always exactly one footer row. Hiding it only sets the view to GONE and does not
   * remove the row.
   */
  override fun getItemCount(): Int = 1}
