/*
 * Lists the followed UserHub targets of the ShareTargets queue chosen by sourceKey; a click logs
 * an event and passes the current ShareData to that hub. sourceKey must be set before the list is
 * first read, since later changes do not rebuild it.
 */
package sticker.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.TitleIconItemBinding
import com.lokiai.facetoon.R
import sharedata.ShareData
import sharelist.ShareTargets
import user.hub.UserHub

class ShareDialogAdapter : RecyclerView.Adapter<ShareDialogAdapter.ShareDialogHolder>() {
    /**
     * Built once on first access, with whatever sourceKey holds at that moment, and kept to
     * targets that are followed.
     */
    private val items:List<UserHub> by lazy {
        ShareTargets()
            .apply { setQueueName(sourceKey) }
            .queueTargets
        .filter { it.isFollowed  }
    }

    private var pageName: String? = null

    /* Source queue key; also selects the page name used in events */
    var sourceKey: String? = null
        set(value) {
            field = value
            // Only spd_send_queue maps to StickerPreview; null or any other key gives
            // StickerDetail. pageName stays null until this setter runs, and then no click event
            // is logged.
            pageName = if (value == "spd_send_queue") "StickerPreview" else "StickerDetail"
        }
    var resolver: ((String?) -> ShareData?)? = null
    var selected: ShareData? = null

    override fun onBindViewHolder(holder: ShareDialogHolder, position: Int) {
        val item = items[position]
        holder.binding.icon.setImageResource(item.iconRes)
        holder.binding.title.setText(item.nickname)
        holder.binding.root.setOnClickListener {
            onSendItemClick(item, it)
        }
    }

    fun onSendItemClick(item: UserHub, view: View) {
        pageName?.let {
            EventTracker.addEvent(it+"_SendDlg_Click", mapOf("Chat" to item.text))
        }
        // The resolver gets pageName; if it is missing or returns null, the previously selected
        // data is reused.
        selected = resolver?.invoke(pageName) ?: this.selected
        // Nothing is sent when no data has ever been resolved or set.
        selected?.let {
            item.onStickerSelected(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareDialogHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_share_dialog, parent, false);
        return ShareDialogAdapter.ShareDialogHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ShareDialogHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {
        val binding = TitleIconItemBinding.bind(itemView)
    }
}
