/*
 * Fills one pack row from a MinePack, preferring its online pack over its local sticker pack. Each
 * branch sets the lock icon, the card and "more" click handlers, the name, a sticker count and up
 * to five preview images. Preset and brand stickers are filtered out first; if none remain, the
 * first slot shows an add icon. Clicks pass the whole FeedItem to callbacks the adapter supplies.
 */
package app.mine.packdownload

import android.view.View
import app.binding.PackItemBinding
import app.media.ImageLoader
import app.sticker.items.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.main.mine.v3.data.pack.MinePack
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.bratelio.sticker.pojo.StickerPack
import com.bratelio.sticker.pack.countValidStickers
import core.AppContext
import feed.FeedItem
import logging.Logger
import helper.StickerPackRepository
import app.util.ResourceUtils
import java.io.File

class MinePackViewHolder(view: View) : BaseViewHolder(view) {

  fun bind(
    feedItem: FeedItem<MinePack>,
    onPackClick: ((FeedItem<MinePack>) -> Unit)?,
    onAddClick: ((FeedItem<MinePack>) -> Unit)?,
  ) {
    // An item with no payload leaves the recycled row showing whatever it was last bound to.
    val item = feedItem.getItem() ?: return
    val binding: PackItemBinding = PackItemBinding.bind(itemView)
    val onlinePack = item.onlinePack
    val localPack = item.localPack
    val pack = localPack?.stickerPack
    // The online pack wins when both are set. When neither is set nothing is rebound, and any
    // exception is only logged, so a row can be left half updated.
    try {
      if (null != onlinePack) {
        bindOnlinePack(binding, onlinePack, feedItem, onPackClick, onAddClick)
      } else if (null != pack) {
        bindLocalPack(binding, pack, feedItem, onPackClick, onAddClick)
      }

    } catch (e: Throwable) {
      Logger.e(TAG, "error ,", e)
    }


  }

  private fun bindLocalPack(
    binding: PackItemBinding,
    pack: StickerPack,
    feedItem: FeedItem<MinePack>,
    onPackClick: ((FeedItem<MinePack>) -> Unit)?,
    onAddClick: ((FeedItem<MinePack>) -> Unit)?,
  ) {
    // Local packs always show the lock.
    binding.lock.visibility = View.VISIBLE
    binding.cardView.setOnClickListener { v: View? -> firePackClick(onPackClick, feedItem, v) }
    binding.moreBtn.setOnClickListener { v: View? -> fireAddClick(onAddClick, feedItem, v) }
    binding.packname.text = pack.name ?: ""
    // The count comes from countValidStickers, not from the filtered list, so it can differ from
    // the number of thumbnails.
    binding.stickerNum.text = pack.countValidStickers().toString() + " Stickers"
    val imageViews = arrayOf<SimpleDraweeView>(
      binding.img1,
      binding.img2,
      binding.img3,
      binding.img4,
      binding.img5
    )

    // Filtering works on a copy, so the pack's own sticker list is untouched.
    val stickers = pack.stickers.toMutableList()
    // The non-short-circuit `or` evaluates all three tests; any hit drops the sticker from the
    // previews.
    stickers.removeAll {
      val fileName = it.imageFileName
      StickerPackRepository.presetFiles.contains(fileName) or
          StickerPackRepository.brandFiles.contains(fileName) or
          fileName.startsWith("brand_preset")
    }
    // Slots fill in order. With three stickers left, img1 to img3 are visible and img4 and img5
    // are INVISIBLE, which keeps their layout space.
    for (i in imageViews.indices) {
      val iv = imageViews.get(i)
      val item = stickers.getOrNull(i)
      iv.visibility =
        if (null == item) View.INVISIBLE else View.VISIBLE

      item?.let {
        // Local images are read from a file in the app's filesDir named by imageFileName.
        ImageLoader.setImageUri(iv, ResourceUtils.fileToUri(File(AppContext.getApplication().filesDir, it.imageFileName)))
      }
    }
    // The loop has already made img1 INVISIBLE here, so this block has to turn it back on before
    // setting the add icon.
    if (stickers.isEmpty()) {
      //图片全是预置的图片，用添加的图标来代替展示
      binding.img1.visibility = View.VISIBLE
      binding.img2.visibility = View.INVISIBLE
      binding.img3.visibility = View.INVISIBLE
      binding.img4.visibility = View.INVISIBLE
      binding.img5.visibility = View.INVISIBLE
      Logger.d(TAG, "onBindViewHolder: pack is empty")
      binding.img1.setImageResource(R.drawable.icon_mine_pack_paging_add)
    }
  }

  private fun bindOnlinePack(
    binding: PackItemBinding,
    pack: OnlineStickerPack,
    feedItem: FeedItem<MinePack>,
    onPackClick: ((FeedItem<MinePack>) -> Unit)?,
    onAddClick: ((FeedItem<MinePack>) -> Unit)?,
  ) {
    val isPrivate = pack.isPrivatePack
    // Public packs use GONE, so the lock takes no space.
    binding.lock.visibility = if (isPrivate) View.VISIBLE else View.GONE
    binding.cardView.setOnClickListener { v: View? -> firePackOnlineClick(onPackClick, feedItem, v) }
    binding.moreBtn.setOnClickListener { v: View? -> fireAddOnlineClick(onAddClick, feedItem, v) }
    binding.packname.text = pack.name ?: ""
    // This counts the raw list, preset and brand stickers included, unlike the previews.
    binding.stickerNum.text = (pack.stickers?.size ?: 0).toString() + " Stickers"
    val imageViews = arrayOf<SimpleDraweeView>(
      binding.img1,
      binding.img2,
      binding.img3,
      binding.img4,
      binding.img5
    )

    val stickers = pack.stickers.toMutableList()
    stickers.removeAll {
      // Online stickers are matched on `original`, the same value that is later loaded as the
      // image URL.
      StickerPackRepository.presetFiles.contains(it.original) or StickerPackRepository.brandFiles.contains(it.original)
    }
    for (i in imageViews.indices) {
      val iv = imageViews.get(i)
      val item = stickers.getOrNull(i)
      iv.visibility =
        if (null == item) View.INVISIBLE else View.VISIBLE
      item?.let {
        ImageLoader.setImageUrl(iv, it.original)
      }
    }
    if (stickers.isEmpty()) {
      //图片全是预置的图片，用添加的图标来代替展示
      binding.img1.visibility = View.VISIBLE
      binding.img2.visibility = View.INVISIBLE
      binding.img3.visibility = View.INVISIBLE
      binding.img4.visibility = View.INVISIBLE
      binding.img5.visibility = View.INVISIBLE
      Logger.d(TAG, "onBindViewHolder: pack is empty")
      binding.img1.setImageResource(R.drawable.icon_mine_pack_paging_add)
    }
  }

  /**
   * Each fire helper calls its callback if one is set and otherwise ignores the click; the clicked
   * view is not used.
   */
  private fun firePackClick(
    onPackClick: ((FeedItem<MinePack>) -> Unit)?,
    feedItem: FeedItem<MinePack>,
    v: View?,
  ) {
    if (null != onPackClick) {
      onPackClick.invoke(feedItem)
      return
    }

  }

  private fun fireAddClick(
    onAddClick: ((FeedItem<MinePack>) -> Unit)?,
    feedItem: FeedItem<MinePack>,
    v: View?,
  ) {
    if (onAddClick != null) {
      onAddClick.invoke(feedItem)
      return
    }

  }

  /**
   * Same as the local handlers; they are kept separate for the online branch.
   */
  private fun firePackOnlineClick(
    onPackClick: ((FeedItem<MinePack>) -> Unit)?,
    data: FeedItem<MinePack>,
    v: View?,
  ) {
    if (onPackClick != null) {
      onPackClick.invoke(data)
      return
    }

  }

  private fun fireAddOnlineClick(
    onAddClick: ((FeedItem<MinePack>) -> Unit)?,
    data: FeedItem<MinePack>,
    v: View?,
  ) {
    if (onAddClick != null) {
      onAddClick.invoke(data)
      return
    }

  }

  companion object {
    private const val TAG = "MinePackCreateVH"
  }
}
