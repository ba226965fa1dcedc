/*
 * Shows a topic's sticker packs as RecyclerView rows. The list starts with the given pack, if
 * there is one, followed by seven placeholder rows. Each PackDetailTopicEntity's itemViewType
 * selects either the preload layout or a pack layout, and a remotely configured content style
 * picks which pack layout. Binding a pack row fills its name, up to four thumbnails and an add
 * button. The button's look and tap result depend on whether a WhatsApp variant is installed and
 * on the entry's addEnabled flag. refreshPackByIdentifier disables one pack's button and asks
 * scheduleNotify for a delayed full redraw.
 */
package app.topic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calrolin.common.utils.ThreadUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.detail.SimpleSticker
import com.bratelio.sticker.moudle.detail.StickerPreviewStyle1Activity
import com.bratelio.sticker.pojo.OnlineStickerPack
import app.analytics.EventTracker
import app.config.RemoteConfigManager
import app.media.ImageLoader
import app.media.StringUtils
import app.media.ToastUtils
import app.media.UriUtils
import beldetro.BeldeTro
import helper.WhatsAppPackageCheck
import logging.Logger
import core.AppContext
import packdetail.PackDetailTopicEntity

class TopicPackAdapter(private val pack: OnlineStickerPack?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds every row in order; getItemCount and getItemViewType read it directly, and outside
     * code can read and mutate the list but not replace it.
     */
    var items: MutableList<PackDetailTopicEntity> = mutableListOf()
        private set
    private var onPackClick: ((OnlineStickerPack) -> Unit)? = null

    /**
     * Read on first use, which is the first pack-row creation; 1 selects the style1 layout, and
     * any other value selects the normal layout, including the 0 used when no config exists.
     */
    private val style: Int by lazy {
        val style =
            RemoteConfigManager.getInstance().topicSceneConfig?.contentStyle ?: 0
        style
    }

    /**
     * Seven entries that carry only the placeholder view type and no pack, so onBindViewHolder
     * leaves them unbound.
     */
    private val placeholderItems: List<PackDetailTopicEntity> by lazy {
        // 创建占位数据
        val list = mutableListOf<PackDetailTopicEntity>()
        repeat(PLACEHOLDER_COUNT) {
            list.add(PackDetailTopicEntity(itemViewType = VIEW_TYPE_PLACEHOLDER))
        }
        list
    }

    /**
     * The header is inserted before the placeholders are appended; with a pack the list has 8 rows
     * (pack at 0), with a null pack just the 7 placeholders.
     */
    init {
        //添加header
        items.clear()
        addHeaderItem()
        items.addAll(placeholderItems)
    }

    companion object {
        private const val VIEW_TYPE_PLACEHOLDER = 1
        private const val VIEW_TYPE_NORMAL = 2
        private const val PLACEHOLDER_COUNT = 7
    }

    /**
     * Both pack layouts are inflated into this holder, so both must define all six ids.
     */
    class PackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val packName: TextView = itemView.findViewById(R.id.pack_name)
        val addButton: TextView = itemView.findViewById(R.id.add)
        val img1: SimpleDraweeView = itemView.findViewById(R.id.img1)
        val img2: SimpleDraweeView = itemView.findViewById(R.id.img2)
        val img3: SimpleDraweeView = itemView.findViewById(R.id.img3)
        val img4: SimpleDraweeView = itemView.findViewById(R.id.img4)
    }

    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * True if any one of the three checked WhatsApp variants is present.
     */
    private fun hasWhatsAppInstalled(): Boolean {
        val packageManager = AppContext.context.packageManager
        return WhatsAppPackageCheck.isWhatsAppInstalled(packageManager)
                || WhatsAppPackageCheck.isWaBusinessInstalled(packageManager)
                || WhatsAppPackageCheck.isGbWhatsAppInstalledLegacy(packageManager)
    }

    private fun bindPackView(
        itemData: PackDetailTopicEntity,
        holder: PackViewHolder
    ) {
        // Entries without a pack render nothing.
        val pack = itemData.stickerPack ?: return
        holder.packName.text = pack.name
        // Checked on every bind and captured by the click listener below.
        val noInstalled = !hasWhatsAppInstalled()
        holder.addButton.setOnClickListener {
            EventTracker.logEvent("TopicDetail_Download_Click")
            // A selected button means addEnabled was true with WhatsApp present; that case, or no
            // WhatsApp at all, reaches onPackClick, while an unselected button with WhatsApp
            // installed only shows the toast.
            if (it.isSelected || noInstalled) {
                onPackClick?.invoke(pack)
            } else {
                ToastUtils.showShort(
                    holder.itemView.context,
                    "Ya lo has descargado,\nve a ver otros paquetes"
                )
            }

        }

        // This branch leaves background and selection untouched, which is fine for taps because
        // noInstalled already routes them to the callback.
        if (noInstalled) {
            holder.addButton.setText(R.string.add_to_download)
            holder.addButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            holder.addButton.setText(R.string.add)
            holder.addButton.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.ic_pd_topic_add_wa
                ), null, null, null
            )
            // addEnabled is nullable; only an explicit true counts, so null is shown like false.
            if (itemData.addEnabled == true) {
                holder.addButton.setBackgroundDrawable(
                    holder.addButton.resources.getDrawable(R.drawable.bg_pd_topic_add)
                )
                holder.addButton.isSelected = true
            } else {
                holder.addButton.isSelected = false
                holder.addButton.setBackgroundDrawable(
                    holder.addButton.resources.getDrawable(R.drawable.bg_pd_topic_add_disable)
                )
            }
        }
        // Thumbnails past index 3 are skipped, and slots with no thumbnail are not cleared here.
        val thumbWithSize = pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM)
        val stickers = pack.stickers
        if (thumbWithSize != null) {
            for ((index, string) in thumbWithSize.withIndex()) {
                when (index) {
                    0 -> {
                        loadThumb(string, holder.img1)
                    }

                    1 -> {
                        loadThumb(string, holder.img2)
                    }

                    2 -> {
                        loadThumb(string, holder.img3)

                    }

                    3 -> {
                        loadThumb(string, holder.img4)
                    }
                }
            }
        }
        // Each image opens the preview starting at its slot index 0 to 3; the first slot returns
        // early when the pack has no stickers.
        holder.img1.setOnClickListener {
            if (stickers.isNullOrEmpty()) {
                return@setOnClickListener
            }
            openPreview(it.context, 0, pack)
        }
        holder.img2.setOnClickListener {
            openPreview(it.context, 1, pack)
        }
        holder.img3.setOnClickListener {
            openPreview(it.context, 2, pack)
        }
        holder.img4.setOnClickListener {
            openPreview(it.context, 3, pack)
        }
        // A tap elsewhere on the row opens the whole pack with the "TopicDetail" source.
        holder.itemView.setOnClickListener {
            EventTracker.logEvent("TopicDetail_SpecialPack_Item_Click")
            BeldeTro.openStickerPack(it.context, pack, "TopicDetail")
        }

    }

    //添加头部
    fun addHeaderItem() {
        // Inserting at index 0 keeps the pack first; a null pack adds nothing, and a second call
        // adds a duplicate row.
        pack?.let {
            items.add(
                0,
                PackDetailTopicEntity(
                    stickerPack = it,
                    itemViewType = VIEW_TYPE_NORMAL
                )
            )
        }

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PackViewHolder -> {
                // getOrNull ignores positions outside the list instead of throwing.
                items.getOrNull(position)?.let {
                    bindPackView(it, holder)
                }
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only the placeholder type gets the preload layout; every other type, including the
        // VIEW_TYPE_NORMAL fallback, gets a pack layout.
        val layoutResId = if (viewType == VIEW_TYPE_PLACEHOLDER) {
            R.layout.item_pd_topic_preload
        } else {
            Logger.debug("PDTopicListAda", "style = $style")
            if (1 == style) {
                R.layout.item_pd_topic_style1
            } else {
                R.layout.item_pd_topic_normal
            }
        }


        val view = LayoutInflater.from(parent.context)
            .inflate(layoutResId, parent, false)
        return if (viewType == VIEW_TYPE_PLACEHOLDER) {
            PlaceholderViewHolder(view)
        } else {
            PackViewHolder(view)
        }
    }

    private fun openPreview(
        context: Context,
        positionCur: Int,
        pack: OnlineStickerPack
    ) {
        // The tapped slot index is the start position; the animated flag is computed from anim ==
        // 1, and the raw anim value is also passed on.
        StickerPreviewStyle1Activity.start(
            context,
            positionCur,
            toSimpleStickers(pack),
            true,
            pack.anim == 1,
            "TopicDetail",
            pack.isHD,
            pack.anim,
            false,
            ""
        )
    }

    /**
     * A null or empty identifier never matches. For example, identifier "abc" on the row at index
     * 0 sets its addEnabled to false, so after the refresh its button is unselected and, with
     * WhatsApp installed, taps show the toast.
     */
    fun refreshPackByIdentifier(rv: RecyclerView, identifier: String?) {

        val stickerPackIndex = items.indexOfFirst {
            it.stickerPack?.identifier?.isNotEmpty() == true && it.stickerPack?.identifier == identifier
        }
        if (stickerPackIndex != -1) {
            items[stickerPackIndex].addEnabled = false
            // The slot is replaced with a new entry copied from the updated fields, so it holds
            // addEnabled = false.
            items[stickerPackIndex] =
                items[stickerPackIndex].let {
                    PackDetailTopicEntity(
                        it.stickerPack, it.itemViewType, it.addEnabled
                    )
                }
            // The redraw is posted rather than done here, so the row changes only after this call
            // returns.
            scheduleNotify()
        }
    }

    private fun loadThumb(thumb: String, img: SimpleDraweeView) {
        ImageLoader.setImageUrl(img, thumb)
    }

    /**
     * @param pack OnlineStickerPack
     * @return List<SimpleSticker>
     */
    private fun toSimpleStickers(pack: OnlineStickerPack?): List<SimpleSticker> {
        val stickers: MutableList<SimpleSticker> = ArrayList()
        if (pack == null) {
            return stickers
        }
        for (stk in pack.stickers) {
            val sticker = SimpleSticker(
                stk.id,
                UriUtils.parse(stk.original),
                pack.anim == 1,
                false
            )
            stickers.add(sticker)
        }
        // Matches are gathered first and removed afterward, so the list is not changed while it is
        // being iterated.
        val emptyStickers: MutableList<SimpleSticker> = ArrayList()
        for (sticker in stickers) {
            if (StringUtils.isSame(
                    sticker.toString(),
                    "brand_preset"
                ) || StringUtils.isSame(
                    sticker.toString(),
                    "empty_sticker"
                ) || StringUtils.isSame(
                    sticker.toString(),
                    "anim_empty_sticker"
                )
            ) {
                emptyStickers.add(sticker)
            }
        }
        stickers.removeAll(emptyStickers)
        return stickers
    }

    /**
     * Posts a full notifyDataSetChanged through ThreadUtils with a delay argument of 1; when rv is
     * given, it then scrolls 1 pixel vertically.
     */
    fun scheduleNotify(rv: RecyclerView? = null) {
        ThreadUtils.runOnUiThreadDelayed({
            notifyDataSetChanged()
            rv?.smoothScrollBy(0, 1)
        }, 1)
    }

    /**
     * 设置贴纸包点击事件监听
     */
    fun setOnPackClick(listener: ((OnlineStickerPack) -> Unit)?) {
        // Passing null clears the listener, so add taps that would call it then do nothing.
        onPackClick = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Positions outside the list report VIEW_TYPE_NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return items.getOrNull(position)?.itemViewType ?: VIEW_TYPE_NORMAL
    }
}
