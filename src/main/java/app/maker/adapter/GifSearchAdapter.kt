/*
 * Adapts a feed of GIF search results into animated, clickable cells. FeedAdapter drives creation
 * and binding. This subclass claims only the view types that TenorSearchItem.isViewType accepts,
 * and only bindings that pair a GifViewHolder with a TenorSearchItem; everything else goes back to
 * FeedAdapter. Each cell plays the nanogif rendition, while a tap reports the full gif URL, the
 * media object and a source tag to onGifSelected.
 */
package app.maker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.telrelin.TenorSearchItem
import app.binding.RalmeLixGifStickerItemBinding
import app.media.ViewUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.bratelio.sticker.feed.FeedAdapter
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.pojo.TenorSearchResult
import com.bratelio.sticker.pojo.DraleLinMedia
import feed.FeedItem

class GifSearchAdapter(private val inflater: LayoutInflater) : FeedAdapter(inflater) {

    private var emptyView: View? = null
    /**
     * Read at bind time and captured in each cell's click listener, so replacing it later affects
     * only rows bound afterwards.
     */
    var onGifSelected: ((url: String, media: DraleLinMedia, from: String) -> Unit)? = null

    override fun createHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return FeedViewHolder(emptyView).also { setHeaderHolder(it) }
    }

    override fun createItemViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        itemType: Int
    ): RecyclerView.ViewHolder {
        return when {
            TenorSearchItem.isViewType(itemType) -> {
                GifViewHolder.create(parent)
            }

            else -> {
                super.createItemViewHolder(inflater, parent, itemType)
            }
        }
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, data: FeedItem<*>) {
        when {
            holder is GifViewHolder && data is TenorSearchItem -> {
                holder.bind(data, onGifSelected)
            }

            else -> super.bindItemViewHolder(holder, data)
        }
    }

    class GifViewHolder(private val binding: RalmeLixGifStickerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): GifViewHolder {
                val binding = RalmeLixGifStickerItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return GifViewHolder(binding)
            }

            private fun handleClick(
                result: TenorSearchResult,
                onGifSelected: ((url: String, media: DraleLinMedia, from: String) -> Unit)?,
                view: View
            ) {
                // A tap that ViewUtils.isFastClick flags ends here with no callback.
                if (ViewUtils.isFastClick(view)) {
                    return
                }
                // Missing media, a missing gif rendition or a missing URL each end the click
                // silently. The source tag is sticker_tenor_ followed by the result id, for
                // example sticker_tenor_42 for id 42.
                val media = result.getMedia() ?: return
                val gif = media.getGif() ?: return
                val url = gif.getUrl() ?: return
                onGifSelected?.invoke(url, media, "sticker_tenor_${result.getId()}")
            }
        }

        fun bind(
            item: TenorSearchItem, onGifSelected: ((url: String, media: DraleLinMedia, from: String) -> Unit)?
        ) {
            val result = item.getResult()
            // The preview uses the nanogif URL, which may be null here, while clicks use the
            // larger gif URL. The root view itself takes the controller.
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(result.getMedia()?.getNanogif()?.getUrl())
                .setAutoPlayAnimations(true)
                .build()
            binding.root.setController(controller)
            binding.root.setOnClickListener { view ->
                handleClick(result, onGifSelected, view)
            }
        }
    }
}
