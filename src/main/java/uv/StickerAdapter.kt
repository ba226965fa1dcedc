package uv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.TitleIconItemBinding
import com.lokiai.facetoon.R
import sharedata.ShareData
import user.hub.UserHub

/**
 * The share dialog's row of target apps. A tap lets the dialog resolve the image file first
 * (the init-file callback, which answers the share data), then shares to the target and sends
 * "<screen>_<action>Dlg_Click".
 */
class StickerAdapter : RecyclerView.Adapter<StickerAdapter.TargetHolder>() {
    private var targets: List<UserHub> = emptyList()
    private var shareData: ShareData? = null
    private var initFileCallback: (() -> ShareData?)? = null
    private var screenName: String = ""
    private var actionName: String = ""

    fun setTargets(targets: List<UserHub>) {
        this.targets = targets
        notifyDataSetChanged()
    }

    fun setShareData(shareData: ShareData?) {
        this.shareData = shareData
    }

    fun getShareData(): ShareData? = shareData

    fun setInitFileCallback(callback: () -> ShareData?) {
        initFileCallback = callback
    }

    fun setScreenName(name: String) {
        screenName = name
    }

    fun setActionName(name: String) {
        actionName = name
    }

    override fun getItemCount(): Int = targets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TargetHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_share_dialog, parent, false)
        return TargetHolder(view)
    }

    override fun onBindViewHolder(holder: TargetHolder, position: Int) {
        val item = targets[position]
        holder.binding.icon.setImageResource(item.iconRes)
        holder.binding.title.text = item.nickname
        holder.binding.root.setOnClickListener {
            EventTracker.logEventWithParams("${screenName}_${actionName}Dlg_Click", mapOf("Chat" to item.text))
            val data = initFileCallback?.invoke() ?: shareData
            data?.let { item.onStickerSelected(it) }
        }
    }

    class TargetHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = TitleIconItemBinding.bind(itemView)
    }
}
