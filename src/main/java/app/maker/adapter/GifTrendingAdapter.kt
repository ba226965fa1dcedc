/*
 * Lays out trending GIFs as animated cards whose width follows each GIF's aspect ratio.
 * TenorSearchItem view types get a GifViewHolder, and all other items go to FeedAdapter. On bind,
 * the holder derives a card width from the shared columnWidth and the nanogif dims, sizes the
 * root, loads the nanogif into preview and wires a tap to onGifSelected with the full gif URL.
 */
package app.maker.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.telrelin.TenorSearchItem
import app.binding.ItemRalmeLixBackgroundBinding
import app.media.ScreenUtils
import app.media.ViewUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.bratelio.sticker.feed.FeedAdapter
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.pojo.TenorSearchResult
import com.bratelio.sticker.pojo.DraleLinMedia
import core.AppContext
import feed.FeedItem

class GifTrendingAdapter(private val inflater: LayoutInflater) : FeedAdapter(inflater) {

    /**
     * Computed once on first bind and then reused: screen width minus dp2px(52), halved. On a 1080
     * px screen where dp2px(52) is 156, that gives (1080 - 156) / 2 = 462.
     */
    private val columnWidth by lazy {
        (ScreenUtils.getScreenSize(AppContext.getContext()).width - ViewUtils.dp2px(52)) / 2
    }

    private var emptyView: View? = null
    /**
     * Captured per bind, so a later change reaches only rows bound after it.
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
                holder.bind(data, columnWidth, onGifSelected)
            }

            else -> super.bindItemViewHolder(holder, data)
        }
    }

    class GifViewHolder(private val binding: ItemRalmeLixBackgroundBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): GifViewHolder {
                val binding = ItemRalmeLixBackgroundBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return GifViewHolder(binding)
            }

            private fun handleClick(
                result: TenorSearchResult,
                onGifSelected: ((url: String, media: DraleLinMedia, from: String) -> Unit)?,
                view: View
            ) {
                // Taps flagged by isFastClick end with no callback. So do results that lack media,
                // a gif rendition or a URL.
                if (ViewUtils.isFastClick(view)) {
                    return
                }
                val media = result.getMedia() ?: return
                val gif = media.getGif() ?: return
                val url = gif.getUrl() ?: return
                onGifSelected?.invoke(url, media, "sticker_tenor_${result.getId()}")
            }
        }

        fun bind(
            item: TenorSearchItem,
            columnWidth: Int,
            onGifSelected: ((url: String, media: DraleLinMedia, from: String) -> Unit)?
        ) {
            Log.w("RalmeLix", "bindView bindingAdapterPosition = $bindingAdapterPosition")

            val result = item.getResult()
            val media = result.getMedia()
            val nanoGif = media?.getNanogif()

            val dims = nanoGif?.dims
            // The ratio is the first dims entry over the second, clamped to 0.25..1.5. No dims, or
            // fewer than two entries, gives 1.0. For dims 300 by 100 the ratio 3.0 clamps to 1.5,
            // so with a 462 px column the card is 693 px wide.
            val cardRatio = if (dims?.size?.let { it >= 2 } == true) {
                val ratio = dims[0] / dims[1].toFloat()
                ratio.coerceAtLeast(0.25f).coerceAtMost(1.5f)
            } else {
                1.0f
            }
            val cardWidth = (columnWidth * cardRatio).toInt()

            // The width is set again on every bind, so a recycled card takes the current GIF's
            // width rather than keeping the previous one.
            ViewUtils.setWidth(binding.root, cardWidth)

            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(
                    result.getMedia()
                        ?.getNanogif()
                        ?.getUrl()
                )
                .setAutoPlayAnimations(true)
                .build()
            binding.preview.setController(controller)
            binding.root.setOnClickListener { view ->
                handleClick(result, onGifSelected, view)
            }

        }
    }
}
