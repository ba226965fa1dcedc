/*
 * Binds one online sticker pack to a list row: author name and avatar, download, share and sticker
 * counts, the title with an animation badge, and up to five thumbnails. The constructor's type
 * hides the operate layout for 1, and the top image for 2 at each bind. Taps on the row, avatar
 * and counts go to the adapter callback after a fast-click check.
 */
package app.sticker.online

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineStickerPack
import app.media.ViewUtils
import app.media.ImageLoader
import app.media.StringUtils
import app.sticker.items.BaseViewHolder
import app.pack.adapter.PackBaseAdapter
import app.binding.StickerPackItemBinding3
import app.sticker.items.OnlinePackItem
import logging.Logger
import core.AppContext

class OnlinePackItemViewHolder(
  container: View,
  private val type: Int,
) : BaseViewHolder(container) {
  private val binding: StickerPackItemBinding3 = StickerPackItemBinding3.bind(container)
  private var container = container

  /**
   * Type 1 hides the operate layout once for the holder's lifetime; other types leave it as
   * inflated.
   */
  init {
    when(type) {
      1 -> binding.operateLayout.visibility =
          View.GONE
    }}

  fun bind(
    onlinePackItem: OnlinePackItem,
    onItemClickedListener:
    PackBaseAdapter.ItemCallback<OnlinePackItem>
  ) {
    // Nothing in this class shows the top image again once it is hidden.
    if(type == 2) {
      binding.topImage.visibility = View.GONE}
    // An item with no pack returns here, so the row keeps whatever an earlier bind put there.
    val onlineStickerPack = onlinePackItem.pack ?: return
    val authorInfo = onlineStickerPack.authorInfo
    val context = binding.publisher.context
    // Reset first so a recycled row does not keep the previous author's picture; with no author
    // info it stays the default.
    binding.userAvatar.setImageResource(
        R.drawable.default_avatar)
    if(authorInfo != null) {
      binding.publisher.text = authorInfo.name
      ImageLoader.loadAvatar(binding.userAvatar, authorInfo.avartar, authorInfo.name)

    } else {
      binding.publisher.text = ""
      Logger.d(TAG, "no author info")}
    binding.downloadCount.text = onlineStickerPack.getdCount().toString()
    binding.shareCount.text = onlineStickerPack.getsCount().toString()
    binding.title.text = StringUtils.formatTitle(onlineStickerPack.name)
    // Only anim == 1 gets the badge; any other value passes null, which clears a badge left by an
    // earlier bind.
    var drawable: Drawable? = null
    if(onlineStickerPack.anim == 1) {
      drawable = ContextCompat.getDrawable(
          AppContext.get(), R.drawable.main_list_icon_animate)
    }
    // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its minimum
    // width and height.
    if(drawable != null) {
      drawable.setBounds(
          0, 0, drawable.minimumWidth, drawable.minimumHeight)
    }
    binding.title.setCompoundDrawables(null, null, drawable, null)
    binding.userAvatar.setOnClickListener { onAction5Clicked(onItemClickedListener, onlinePackItem, it) }
    binding.stickerCount.text =
        onlineStickerPack.stickers.size.toString() + " Stickers"
    container.setOnClickListener { onPackClicked(onItemClickedListener, onlinePackItem, it) }
    binding.shareCount.setOnClickListener { onAction4Clicked(onItemClickedListener, onlinePackItem, it) }
    binding.downloadCount.setOnClickListener { onAction1Clicked(onItemClickedListener, onlinePackItem, it) }
    // Thumbnails are rebuilt on every bind, so the image views from a recycled row are removed
    // first.
    binding.imageList.removeAllViews()
    // screen width minus the 15dp side paddings
    val contentWidth =
        DensityUtils.getScreenWidth(AppContext.get()) - ViewUtils.dp2px(30f)

    val thumbnailList =
        onlineStickerPack.getThumbWithSize(
            OnlineStickerPack.ThumbSize.MEDIUM)
    // at most 5 thumbnails per row
    val count = minOf(5, thumbnailList.size)
    var spacing = ViewUtils.dp2px(10f)
    // Five equal squares and four gaps fill the width, using integer division: a 1080px content
    // width with 30px spacing gives (1080 - 120) / 5 = 192px per image.
    var imageWidth = (contentWidth - 4 * spacing) / 5
    // Every image, the last included, gets this right margin, matching the spacing counted in
    // imageWidth.
    var margin = ViewUtils.dp2px(10f)
    // With fewer than five thumbnails, images keep the five-per-row size and the rest of the row
    // stays empty.
    for(i in 0 until count) {
      // An exception for one thumbnail, such as a layout root that is not a SimpleDraweeView or
      // params that are not LinearLayout params, is swallowed, so that image is skipped and the
      // rest still load.
      try {
        val image = LayoutInflater.from(context)
            .inflate(R.layout.pack_online_item_image,
                binding.imageList, false) as SimpleDraweeView
        val layoutParamsImage = image.layoutParams
        layoutParamsImage.width = imageWidth
        layoutParamsImage.height = imageWidth
        image.layoutParams = layoutParamsImage
        val layoutParams = image.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin, layoutParams.topMargin, margin, layoutParams.bottomMargin)
        image.layoutParams = layoutParams
        // The image is requested at its square display size.
        ImageLoader.setImageUrlSized(
            image, thumbnailList[i], layoutParams.width, layoutParams.height)
        binding.imageList.addView(image)
      } catch(e: Exception) {
      }}
  }

  /**
   * Each handler drops the tap when ViewUtils.isFastClick reports a repeat on that view. Download,
   * share and avatar taps send codes 1, 4 and 5 through onItemUpdated, and a tap on the row goes
   * to onItemSelected.
   */
  companion object {
    private const val TAG = "OnlinePackItemViewHolder"

    private fun onAction1Clicked(onItemClickedListener: PackBaseAdapter.ItemCallback<OnlinePackItem>, item: OnlinePackItem, view: View) {
      if(ViewUtils.isFastClick(view)) {
        return
      }
      onItemClickedListener.onItemUpdated(1, item)
    }

    private fun onAction4Clicked(onItemClickedListener: PackBaseAdapter.ItemCallback<OnlinePackItem>, item: OnlinePackItem, view: View) {
      if(ViewUtils.isFastClick(view)) {
        return
      }
      onItemClickedListener.onItemUpdated(4, item)
    }

    private fun onAction5Clicked(onItemClickedListener: PackBaseAdapter.ItemCallback<OnlinePackItem>, item: OnlinePackItem, view: View) {
      if(ViewUtils.isFastClick(view)) {
        return
      }
      onItemClickedListener.onItemUpdated(5, item)
    }

    private fun onPackClicked(onItemClickedListener: PackBaseAdapter.ItemCallback<OnlinePackItem>, item: OnlinePackItem, view: View) {
      if(ViewUtils.isFastClick(view)) {
        return
      }
      onItemClickedListener.onItemSelected(item)
    }
  }
}
