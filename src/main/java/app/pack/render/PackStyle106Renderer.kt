/*
 * Fills a sticker pack card with five thumbnail slots, a sticker count, a title, the download and
 * share counts and the author name. bindView needs packItem.pack to be non-null, because the !!
 * throws otherwise, and it returns true whenever it finishes. Taps on the download and share
 * counts go through handlers that drop fast repeat clicks and send update codes 1 and 4.
 */
package app.pack.render

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import app.binding.StickerItemBinding
import app.media.ViewUtils
import app.extensions.inflateView
import app.media.ImageLoader
import app.media.StringUtils
import app.pack.adapter.PackBaseAdapter
import app.sticker.items.OnlinePackItem
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineStickerPack
import logging.Logger
import feed.FeedAction

class PackStyle106Renderer : FeedAction {

    @SuppressLint("InflateParams")
    override fun createView(context: Context): View? {
        return context.inflateView(R.layout.item_pack_style_106)

    }

    @SuppressLint("SetTextI18n")
    override fun bindView(
        itemView: View,
        packItem: OnlinePackItem,
        onItemClickedListener: PackBaseAdapter.ItemCallback<OnlinePackItem>
    ): Boolean {
        val binding = StickerItemBinding.bind(itemView)

        val imagesViewList = listOf(
            binding.img1,
            binding.img2,
            binding.img3,
            binding.img4,
            binding.img5
        )
        val pack = packItem.pack!!

        val authorInfo = pack.getAuthorInfo()
        binding.stickers.text = "${pack.stickers.size} Stickers"
        // Each of the five slots takes the thumbnail at its own index; past the end of the list,
        // getOrNull gives null. A slot is hidden when StringUtils.isEmpty accepts its value, and
        // otherwise it is shown and loaded.
        imagesViewList.forEachIndexed { index, view ->
            pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM).getOrNull(index).let {
                if (StringUtils.isEmpty(it)) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                    ImageLoader.setImageUrl(view, it)
                }
            }
        }
        Logger.i("Pl106", "authorInfo = $authorInfo")
        binding.title.text = StringUtils.toDisplayName(pack.name)
        // These counts are shown as plain integers, without toKString.
        binding.downloadCount.text = "${pack.getdCount()}"
        binding.shareCount.text = "${pack.getsCount()}"

        // With no author info, the author text is left as it was.
        authorInfo?.let {
            binding.author.text = it.name
        }

        // Only the two counts get click listeners in this renderer.
        binding.downloadCount.setOnClickListener {
            onFirstItemClick(onItemClickedListener, packItem, it)
        }
        binding.shareCount.setOnClickListener {
            onSecondItemClick(onItemClickedListener, packItem, it)
        }
        return true
    }

    /**
     * This handles a tap on the download count, sent as code 1 unless ViewUtils.isFastClick
     * reports true.
     */
    private fun onFirstItemClick(listener: PackBaseAdapter.ItemCallback<OnlinePackItem>, packItem: OnlinePackItem, view: View) {
        if (ViewUtils.isFastClick(view)) {
            return
        }
        listener.onItemUpdated(1, packItem)
    }

    /**
     * This handles a tap on the share count, sent as code 4 after the same check.
     */
    private fun onSecondItemClick(listener: PackBaseAdapter.ItemCallback<OnlinePackItem>, packItem: OnlinePackItem, view: View) {
        if (ViewUtils.isFastClick(view)) {
            return
        }
        listener.onItemUpdated(4, packItem)
    }
}
