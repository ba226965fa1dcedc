/*
 * A RecyclerView adapter for a list of entities whose view type decides the row: type 1 inflates a
 * title row that is never bound, and any other type inflates a sticker pack row with a fire flag,
 * name, author and tray image. Callers edit the public items list directly and then call
 * refreshLater, which posts a full notifyDataSetChanged after 1 ms through ThreadUtils. Tapping a
 * row opens its pack through BeldeTro and logs an event, and repeated fast taps are ignored.
 */
package app.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.media.ViewUtils
import app.media.ImageLoader
import com.calrolin.common.utils.ThreadUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineStickerPack
import beldetro.BeldeTro
import packdetail.PdTopicRelatedEntity

class TopicRelatedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter does not watch this list, so after changing it callers must trigger a refresh
     * such as refreshLater.
     */
    val items: MutableList<PdTopicRelatedEntity> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // A missing item, or one with no type, falls back to 2, which onCreateViewHolder builds as
        // a related row.
        return items.getOrNull(position)?.itemViewType ?: 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items.getOrNull(position)?.let {
            // Title holders get no binding, so only RelatedViewHolder rows are filled.
            when (holder) {
                is RelatedViewHolder -> {
                    bindSticker(it, holder, position)
                }

                else -> {}
            }
        }
    }

    private fun bindSticker(
        item: PdTopicRelatedEntity,
        holder: RelatedViewHolder,
        position: Int
    ) {
        // When stickerPack is null nothing in the holder is changed, so its views and click
        // listener keep the values from their last bind.
        item.stickerPack?.let { stickerPack ->
            // The fire flag is shown only on the first four rows
            holder.fireFlagView.isGone = position > 3
            holder.titleView.text = stickerPack.name
            holder.authorView.text = stickerPack.authorInfo.name
            ImageLoader.loadUrlPlain(holder.trayIconView, stickerPack.trayImageFile)
            // Each bind replaces the listener, so a recycled row opens the pack it currently
            // shows.
            holder.itemView.setOnClickListener {
                onStickerClick(stickerPack, it)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only type 1 maps to the title layout; every other value, including the fallback 2, gets
        // the related layout.
        val layoutRes = when (viewType) {
            1 -> {
                R.layout.item_pd_topic_title
            }

            else -> {
                R.layout.item_pd_topic_related
            }
        }
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false).let {
            // This repeats the layout test, which keeps each layout paired with the holder that
            // expects its views.
            if (viewType == 1) {
                TitleViewHolder(it)
            } else {
                RelatedViewHolder(it)
            }
        }
    }

    fun refreshLater() {
        // Rather than notifying at once, this posts the refresh with a 1 ms delay, and each call
        // posts its own full refresh.
        ThreadUtils.postDelayed({ refreshAdapter(this) }, 1L)
    }


    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    class RelatedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fireFlagView: View = itemView.findViewById(R.id.fire_flag)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val authorView: TextView = itemView.findViewById(R.id.author)
        val trayIconView: ImageView = itemView.findViewById(R.id.tray_icon)
    }

    companion object {
        /**
         * The fast-click check comes first, so a double tap opens the pack once and logs one
         * event.
         */
        private fun onStickerClick(pack: OnlineStickerPack, view: View) {
            if (ViewUtils.isFastClick(view)) {
                return
            }
            BeldeTro.openStickerPack(view.context, pack, "TopicDetail")
            EventTracker.logEvent("TopicDetail_Related_Select")
        }

        private fun refreshAdapter(adapter: TopicRelatedAdapter) {
            adapter.notifyDataSetChanged()
        }

    }
}
