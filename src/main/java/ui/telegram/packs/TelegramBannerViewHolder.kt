/*
 * Holder for banner rows; it binds an empty frame layout into which the adapter adds a WebView.
 */
package ui.telegram.packs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmptyFrameBinding

class TelegramBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: EmptyFrameBinding = EmptyFrameBinding.bind(itemView)
}
