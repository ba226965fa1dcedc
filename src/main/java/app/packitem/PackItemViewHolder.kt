/*
 * Binds one online sticker pack to a reusable list row, filling in author info, counts, the title
 * with an optional animation icon, up to four thumbnails, and either an export button or an add
 * button chosen from UGCPackHelper's status pair. Taps go to the adapter's ItemCallback, most of
 * them through a ViewUtils.isFastClick guard, and several send a numeric code to onItemUpdated.
 * Because rows are recycled, bind resets the avatar, the title drawable and the thumbnail
 * container on every call before filling them again. The edit mode is fixed when the holder is
 * built and is applied after all content is bound.
 */
package app.packitem

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.pack.adapter.PackBaseAdapter
import app.binding.StickerPackItemBinding2
import app.media.ViewUtils
import app.media.ViewUtils as BackgroundUtils
import app.media.ImageLoader
import app.permission.model.UGCPackHelper
import app.sticker.items.BaseViewHolder
import app.sticker.items.OnlinePackItem
import com.facebook.drawee.view.SimpleDraweeView
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineStickerPack
import app.media.StringUtils
import helper.PgcHelper
import logging.Logger
import core.AppContext

/**
 * isEditMode is set once per holder, so changing the mode for a row needs a new holder.
 */
class PackItemViewHolder(private var rootView: View, private val isEditMode: Boolean) :
    BaseViewHolder(rootView) {
    private val binding = StickerPackItemBinding2.bind(rootView)

    /**
     * Returns before touching any view when the item has no pack, so the row keeps whatever it
     * showed before.
     */
    fun bind(item: OnlinePackItem, callback: PackBaseAdapter.ItemCallback<OnlinePackItem>, forcePackItems: Boolean) {
        val pack = item.pack ?: return
        val author: OnlineStickerPack.AuthorInfo? = pack.getAuthorInfo()
        val context = binding.stickerPackPublisher.getContext()

        // Reset first so a recycled row does not keep the previous author's picture when this pack
        // has no author.
        binding.userAvatar.setImageResource(R.drawable.default_avatar)

        if (null != author) {
            binding.stickerPackPublisher.setText(author.getName())
            PgcHelper.addPgcUserFlag(binding.stickerPackPublisher, author.isArtist())
            ImageLoader.loadAvatar(binding.userAvatar, author.getAvartar(), author.getName())
        } else {
            Logger.d("OnlinePackItemViewHolder", "no author info")
        }

        binding.downloadCount.setText(pack.getdCount().toString())
        binding.shareCount.setText(pack.getsCount().toString())
        binding.stickerPackTitle.setText(StringUtils.toDisplayText(pack.getName()))
        // Only anim == 1 gets the icon; any other value passes null below and clears an icon left
        // over from earlier.
        val drawable = if (pack.getAnim() == 1) {
            ContextCompat.getDrawable(AppContext.getContext(), R.drawable.main_home_pack_icon_animate)
        } else {
            null
        }

        if (drawable != null) {
            // setCompoundDrawables draws a drawable only when it has bounds, so they are set to
            // its minimum size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        binding.stickerPackTitle.setCompoundDrawables(null, null, drawable, null)

        rootView.setOnClickListener { v -> onPackClick(callback, item, v) }

        // In the pair, first means the pack is exported and second means it has been added.
        val packStatus = UGCPackHelper.getPackStatus(pack.getIdentifier())
        val isExported: Boolean = packStatus.first
        val hasAdded: Boolean = packStatus.second

        // Added, or exported but not added, shows the add button; only a pack that is neither
        // shows the export button with the download icon.
        if (!hasAdded) {
            if (!isExported) {
                binding.exportBtn.setImageResource(R.drawable.download_dark)
                binding.exportBtn.setVisibility(View.VISIBLE)
                binding.addButtonOnList.setVisibility(View.GONE)
            } else {
                binding.exportBtn.setVisibility(View.GONE)
                binding.addButtonOnList.setVisibility(View.VISIBLE)
            }
        } else {
            binding.exportBtn.setVisibility(View.GONE)
            binding.addButtonOnList.setVisibility(View.VISIBLE)
        }

        binding.normalMode.setVisibility(View.VISIBLE)
        binding.normalMode.setVisibility(View.GONE)
        binding.exportBtn.setOnClickListener { v -> onDownloadClick(callback, item, v) }
        binding.downloadCount.setOnClickListener { v -> onCountClick(callback, item, v) }
        binding.shareCount.setOnClickListener { v -> onLikeClick(callback, item, v) }
        binding.userAvatar.setOnClickListener { v -> onAvatarClick(callback, item, v) }
        // Cleared before filling again so a recycled row does not pile up old thumbnails.
        binding.stickerPacksListItemImageList.removeAllViews()

        // Example: 7 medium thumbnails show 4 and 2 show 2, while the label counts the full
        // sticker list, so the two numbers can differ.
        val count = Math.min(4, pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM).size)
        binding.stickerCount.setText(pack.getStickers().size.toString() + " Stickers")
        for (i in 0 until count) {
            // Each thumbnail has its own try, so a failed inflate or cast skips only that image.
            try {
                val rootView = LayoutInflater.from(context).inflate(
                    R.layout.pack_online_item_image,
                    binding.stickerPacksListItemImageList,
                    false
                ) as SimpleDraweeView
                val lp = rootView.getLayoutParams()
                lp.height = ViewUtils.dp2px(60f)
                lp.width = ViewUtils.dp2px(60f)
                rootView.setLayoutParams(lp)
                val margin = rootView.getLayoutParams() as LinearLayout.LayoutParams
                // Keeps the existing left, top and bottom margins and sets a 20dp right margin
                // between thumbnails.
                margin.setMargins(margin.leftMargin, margin.topMargin, ViewUtils.dp2px(20f), margin.bottomMargin)
                rootView.setLayoutParams(margin)

                // margin is the same layout params object set just above, so the image is
                // requested at the 60dp size in pixels.
                ImageLoader.setImageUrlSized(
                    rootView,
                    pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM)[i],
                    margin.width,
                    margin.height
                )
                binding.stickerPacksListItemImageList.addView(rootView)
            } catch (ignored: Exception) {
            }
        }
        // Runs after the content is bound, so in edit mode it hides the avatar and normalMode that
        // were shown above.
        updateModeVisibility(isEditMode)
        // Add button handlers are wired only when the pack has been added or exported and
        // forcePackItems is false.
        if (!(!(hasAdded || isExported) || forcePackItems)) {
            showAddButton(binding.addButtonOnList, item, callback)
        }
    }

    /**
     * A whitelisted pack gets the added icon and no click handler or background; any other pack
     * gets the add icon, a tap handler and the theme's selectableItemBackground.
     */
    private fun showAddButton(
        addBtn: ImageView,
        item: OnlinePackItem,
        callback: PackBaseAdapter.ItemCallback<OnlinePackItem>
    ) {
        if (item.pack.isWhitelisted()) {
            addBtn.setImageResource(R.drawable.sticker_3rdparty_added)
            addBtn.setClickable(false)
            addBtn.setOnClickListener(null)
            BackgroundUtils.setBackgroundDrawable(addBtn, null)
        } else {
            addBtn.setImageResource(R.drawable.sticker_3rdparty_add)
            addBtn.setOnClickListener { v -> onAddClick(callback, item, v) }
            // resolveAttribute with resolveRefs true fills typedValue.resourceId with the drawable
            // the theme attribute points to.
            val typedValue = TypedValue()
            addBtn.getContext()
                .getTheme()
                .resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            addBtn.setBackgroundResource(typedValue.resourceId)
        }
    }

    private fun updateModeVisibility(editMode: Boolean) {
        binding.userAvatar.setVisibility(if (editMode) View.GONE else View.VISIBLE)
        binding.normalMode.setVisibility(if (editMode) View.GONE else View.VISIBLE)
        binding.operateLayout.setVisibility(if (!editMode) View.VISIBLE else View.GONE)
    }

    /**
     * isFastClick drops taps that come too soon after the previous one on this view.
     */
    private fun onPackClick(callback: PackBaseAdapter.ItemCallback<OnlinePackItem>, item: OnlinePackItem, v: View) {
        if (ViewUtils.isFastClick(v)) {
            return
        }
        callback.onItemSelected(item)
    }

    /**
     * This is the only handler with no fast-click guard, so repeated taps each reach
     * onItemAddClick.
     */
    private fun onAddClick(callback: PackBaseAdapter.ItemCallback<OnlinePackItem>, item: OnlinePackItem, v: View) {
        callback.onItemAddClick(item)
    }

    /**
     * Sends the same code 1 as onCountClick, so the export button and the download count lead to
     * the same callback.
     */
    private fun onDownloadClick(callback: PackBaseAdapter.ItemCallback<OnlinePackItem>, item: OnlinePackItem, v: View) {
        if (ViewUtils.isFastClick(v)) {
            return
        }
        callback.onItemUpdated(1, item)
    }

    private fun onCountClick(callback: PackBaseAdapter.ItemCallback<OnlinePackItem>, item: OnlinePackItem, v: View) {
        if (ViewUtils.isFastClick(v)) {
            return
        }
        callback.onItemUpdated(1, item)
    }

    /**
     * Wired to the share count view and sends code 4.
     */
    private fun onLikeClick(callback: PackBaseAdapter.ItemCallback<OnlinePackItem>, item: OnlinePackItem, v: View) {
        if (ViewUtils.isFastClick(v)) {
            return
        }
        callback.onItemUpdated(4, item)
    }

    /**
     * Sends code 5 for taps on the avatar.
     */
    private fun onAvatarClick(callback: PackBaseAdapter.ItemCallback<OnlinePackItem>, item: OnlinePackItem, v: View) {
        if (ViewUtils.isFastClick(v)) {
            return
        }
        callback.onItemUpdated(5, item)
    }

    companion object
}
