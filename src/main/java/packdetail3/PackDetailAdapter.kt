/*
 * Shows a sticker-pack detail list that mixes online packs and locally stored packs. Online packs
 * go to the front of the item list, while local and preview packs are appended after whatever is
 * already there. An optional header view and footer view are taken from views the caller supplies.
 * Each pack row is drawn in one of two layouts, and a single shared resolver picks that layout
 * both when the row is inflated and when it is bound. Taps on a row are sent to one of two
 * nullable callbacks, one for online packs and one for local packs.
 */
package packdetail3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.ItemStickerPackBinding
import app.binding.PackRelatedItemBinding
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedAdapter
import com.bratelio.sticker.feed.HeaderFooterAdapter
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.pojo.OnlineStickerPack
import app.cache.ConfigCache
import app.extensions.hideIf
import app.extensions.isFastClick
import app.extensions.toKString
import app.config.FeatureSwitch
import feed.FeedItem
import adapter.ItemFilter
import helper.UserFollowHelper
import image.setImageUrl
import local.LocalPack
import logging.Logger
import app.session.Prefs

class PackDetailAdapter(layoutInflater: LayoutInflater) : FeedAdapter(layoutInflater) {

    private var localHeaderView: View? = null
    private var onlineHeaderView: View? = null

    /**
     * Read once, on the first bind that needs it, and then kept for the adapter's lifetime. A
     * value of 1 makes online rows show the first sticker's thumbnail as the tray icon. Any other
     * value shows the pack's tray image.
     */
    private val layoutStyle: Int by lazy { ConfigCache.limit.toInt() }

    /**
     * The caller's view is shown in the footer slot: setting footerItem makes the base adapter ask
     * createFooterViewHolder for a holder, and that holder wraps localHeaderView.
     */
    fun setLocalHeaderView(view: View) {
        localHeaderView = view
        footerItem = ItemFilter(HeaderFooterAdapter.TYPE_FOOTER)
    }

    /**
     * Works like setLocalHeaderView, but for the header slot, which createHeaderViewHolder fills
     * with onlineHeaderView.
     */
    fun setOnlineHeaderView(view: View) {
        onlineHeaderView = view

        headerItem = ItemFilter(HeaderFooterAdapter.TYPE_HEADER)
    }

    /**
     * Removes an online pack in either of two cases: its identifier is in the "report_pack_ids"
     * preference array, or its author's id is in the list from UserFollowHelper. The identifier
     * check runs first, so a pack is queued at most once. Blank or null ids never match. Local
     * packs are never touched.
     */
    fun hideReportedPacks() {
        val allOnlineItems = items.mapNotNull { it as? OnlinePackItem }

        val reportedPackIds = UserFollowHelper.getReportedUserIds()
        val reportIds = Prefs.getInstance().getArray("report_pack_ids").toList()
        val waitToRemoved = mutableListOf<FeedItem<*>>()
        allOnlineItems.forEach {
            val pack = it.pack
            if (pack.identifier?.let { id ->
                    id.isNotBlank() && reportIds.contains(id)
                } == true
            ) {
                waitToRemoved.add(it)
            } else if (pack.authorInfo != null && pack.authorInfo.id?.let { id ->
                    id.isNotBlank() && reportedPackIds.contains(id)
                } == true
            ) {
                waitToRemoved.add(it)
            }
        }
        removeItems(waitToRemoved)
        notifyDataSetChanged()
    }

    /**
     * Replaces every local pack row with the new list, appended at the end. An empty list just
     * clears the local rows.
     */
    fun setLocalPacks(localPacks: List<LocalPack>) {
        Logger.d("PackDetail2Adapter", "setLocalPacks: ")
        val allLocalPack = items.mapNotNull { it as? LocalPackItem }
        items.removeAll(allLocalPack)
        val feedItems = ArrayList<FeedItem<*>>(localPacks.size)
        localPacks.forEach {
            feedItems.add(LocalPackItem(it))
        }
        appendItems(feedItems)
        notifyDataSetChanged()
        Logger.d("PackDetail2Adapter", "setLocalPacks: localPack")
    }

    /**
     * Replaces every online pack row with the new list, inserted at position 0, so online packs
     * always come before local packs.
     */
    fun setOnlinePacks(onlinePacks: List<OnlineStickerPack>) {
        val allOnlineItems = items.mapNotNull { it as? OnlinePackItem }
        removeItems(allOnlineItems)
        val feedItems = ArrayList<FeedItem<*>>(onlinePacks.size)
        onlinePacks.forEach {
            feedItems.add(OnlinePackItem(it))
        }
        addItems(0, feedItems)
        notifyDataSetChanged()
    }

    /**
     * Does nothing once any online row exists, so preview data never overwrites or duplicates real
     * online packs. Otherwise the preview packs are appended, after any local rows already
     * present.
     */
    fun setPreviewPacks(previewPacks: List<OnlineStickerPack>) {
        val allOnlineItems = items.mapNotNull { it as? OnlinePackItem }
        if (allOnlineItems.isNotEmpty()) {
            return
        }
        val feedItems = ArrayList<FeedItem<*>>(previewPacks.size)
        previewPacks.forEach {
            feedItems.add(OnlinePackItem(it))
        }
        appendItems(feedItems)
        notifyDataSetChanged()
    }

    override fun createFooterViewHolder(
        layoutInflater: LayoutInflater?,
        parent: ViewGroup?
    ): RecyclerView.ViewHolder {
        val holder = FeedViewHolder(localHeaderView)
        registerHolder(holder)
        return holder
    }

    override fun createHeaderViewHolder(
        layoutInflater: LayoutInflater?,
        parent: ViewGroup?
    ): RecyclerView.ViewHolder {
        val holder = FeedViewHolder(onlineHeaderView)
        registerHolder(holder)
        return holder
    }

    override fun createItemViewHolder(
        layoutInflater: LayoutInflater?,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Online and local rows inflate the same layout. Only the view type, matched against each
        // item class's constant, tells them apart here.
        if (OnlinePackItem.typeMatcher.matchesType(viewType)) {
            val layoutRes = PackViewHolder.layoutResolver.getLayoutRes()
            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            val holder = PackViewHolder(view)
            registerHolder(holder)
            return holder
        } else if (LocalPackItem.typeMatcher.matchesType(viewType)) {
            val layoutRes = PackViewHolder.layoutResolver.getLayoutRes()
            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            val holder = PackViewHolder(view)
            registerHolder(holder)
            return holder
        }
        return super.createItemViewHolder(layoutInflater, parent, viewType)
    }

    /**
     * Both binding branches check the same resolver that PackViewHolder used to pick its binding
     * class. Each bind method also returns early if the binding class is not the one it expects.
     */
    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, item: FeedItem<*>?) {
        if (holder is PackViewHolder && item is OnlinePackItem) {
            if (PackViewHolder.layoutResolver.isRelatedStyleEnabled()) {
                bindOnlinePack(holder, item)
            } else {
                bindOnlinePackDownload(holder, item)
            }
        } else if (holder is PackViewHolder && item is LocalPackItem) {
            if (PackViewHolder.layoutResolver.isRelatedStyleEnabled()) {
                bindLocalPack(holder, item)
            } else {
                bindLocalPackDownload(holder, item)
            }
        } else {
            super.bindItemViewHolder(holder, item)
        }
    }

    /**
     * Gives an item's position among pack rows only, ignoring the header, the footer and any other
     * items. For example, with [online A, online B, local C, local D], item D gets index 3. The
     * list is rebuilt on every call, so each bind scans all items.
     */
    private fun indexAmongPacks(feedItem: FeedItem<*>): Int {
        val packs: List<FeedItem<*>> = items.filter { it is LocalPackItem || it is OnlinePackItem }
        return packs.indexOf(feedItem)
    }

    private fun bindOnlinePack(holder: PackViewHolder, item: OnlinePackItem) {
        if (holder.binding !is PackRelatedItemBinding) {
            return
        }

        val pack = item.pack
        val binding = holder.binding as PackRelatedItemBinding

        // Only the first three packs keep the fire flag
        binding.fireFlag.hideIf(indexAmongPacks(item) !in 0..2)
        binding.title.text = pack.name
        binding.author.text = pack.authorInfo?.name
        binding.stickerCount.text = "${pack.stickers.size} stickers"

        if (layoutStyle == 1) {
            // When the pack has no stickers, or the first sticker has no thumbnail, this falls
            // back to the tray image.
            binding.trayIcon.setImageUrl(pack.stickers.firstOrNull()?.thumbnail ?: pack.trayImageFile)
        } else {
            binding.trayIcon.setImageUrl(pack.trayImageFile)
        }

        // The listener reads the callback field when the row is tapped, not when it is bound, so a
        // callback set after binding still receives taps.
        holder.itemView.setOnClickListener {
            if (it.isFastClick()) {
                return@setOnClickListener
            }
            onlinePackClickListener?.invoke(pack)
        }
    }

    private fun bindLocalPack(holder: PackViewHolder, item: LocalPackItem) {
        if (holder.binding !is PackRelatedItemBinding) {
            return
        }

        val pack = item.pack
        val binding = holder.binding as PackRelatedItemBinding

        holder.itemView.setOnClickListener {
            if (it.isFastClick()) {
                return@setOnClickListener
            }
            localPackClickListener?.invoke(pack)
        }

        binding.fireFlag.hideIf(indexAmongPacks(item) !in 0..2)
        binding.title.text = pack.name
        binding.author.text = pack.author
        binding.stickerCount.text = "${pack.stickers.size} stickers"

        val trayImageFile = pack.stickers
        if (trayImageFile.isNullOrEmpty().not() && trayImageFile.first() != null) {
            binding.trayIcon.setImageUrl("file://${trayImageFile.first().path}")
        }
    }

    /**
     * Fills the download-count style of row for an online pack: title, a counter of extra
     * stickers, the download count and up to three sticker previews.
     */
    private fun bindOnlinePackDownload(holder: PackViewHolder, item: OnlinePackItem) {
        if (holder.binding !is ItemStickerPackBinding) {
            return
        }

        val pack = item.pack
        val binding = holder.binding as ItemStickerPackBinding

        binding.title.text = pack.name

        bindGroupStickerCount(pack.stickers.size, binding)

        binding.downloadCount.visibility = View.VISIBLE
        binding.downloadIcon.visibility = View.VISIBLE
        binding.downloadCount.text = pack.getdCount().toString().toKString()

        holder.itemView.setOnClickListener {
            if (it.isFastClick()) {
                return@setOnClickListener
            }
            onlinePackClickListener?.invoke(pack)
        }

        // Holders are reused, so all three previews are cleared first. A pack with fewer than
        // three stickers would otherwise keep images left over from a previous row.
        binding.image1.setImageDrawable(null)
        binding.image2.setImageDrawable(null)
        binding.image3.setImageDrawable(null)
        pack.stickers.forEachIndexed { index, sticker ->
            when (index) {
                0 -> binding.image1.setImageUrl(sticker.original)
                1 -> binding.image2.setImageUrl(sticker.original)
                2 -> binding.image3.setImageUrl(sticker.original)
            }
        }
    }

    /**
     * Fills the same download-style row for a local pack. The download count and icon are made
     * INVISIBLE rather than GONE, so the row keeps the same spacing as online rows.
     */
    private fun bindLocalPackDownload(holder: PackViewHolder, item: LocalPackItem) {
        if (holder.binding !is ItemStickerPackBinding) {
            return
        }

        val pack = item.pack
        val binding = holder.binding as ItemStickerPackBinding

        binding.downloadCount.visibility = View.INVISIBLE
        binding.downloadIcon.visibility = View.INVISIBLE

        holder.itemView.setOnClickListener {
            if (it.isFastClick()) {
                return@setOnClickListener
            }
            localPackClickListener?.invoke(pack)
        }

        binding.title.text = pack.name

        bindGroupStickerCount(pack.stickers.size, binding)

        binding.image1.setImageDrawable(null)
        binding.image2.setImageDrawable(null)
        binding.image3.setImageDrawable(null)
        // Same clearing-then-loading as the online version, using local file paths. Any sticker
        // after the third is ignored.
        if (pack.stickers.isNullOrEmpty().not() && pack.stickers.first() != null) {
            pack.stickers.forEachIndexed { index, file ->
                when (index) {
                    0 -> binding.image1.setImageUrl("file://${file.path}")
                    1 -> binding.image2.setImageUrl("file://${file.path}")
                    2 -> binding.image3.setImageUrl("file://${file.path}")
                }
            }
        }
    }

    /**
     * The count shows how many stickers go beyond four. For example, 10 stickers give "6+" and the
     * group is shown. With 4 or fewer stickers the count is 0 or less, and the group is hidden.
     */
    private fun bindGroupStickerCount(size: Int, binding: ItemStickerPackBinding) {
        val count = size - 4
        binding.stickerCountGroup.visibility = if (count <= 0) View.GONE else View.VISIBLE
        binding.stickerCount.text = "$count+"
    }


    /**
     * Both callbacks are null until set, and a tap on a row does nothing while its callback is
     * null.
     */
    private var onlinePackClickListener: ((OnlineStickerPack) -> Unit)? = null
    private var localPackClickListener: ((LocalPack) -> Unit)? = null

    fun setOnlinePackClickListener(listener: ((OnlineStickerPack) -> Unit)?) {
        onlinePackClickListener = listener
    }

    fun setLocalPackClickListener(listener: ((LocalPack) -> Unit)?) {
        localPackClickListener = listener
    }

    /**
     * The binding class is chosen when the holder is built. If the resolver's answer changed
     * between inflate and bind, the bind methods would find the wrong binding class and skip the
     * row.
     */
    class PackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            val layoutResolver: PackLayoutResolver = PackLayoutResolver()
        }

        val binding: ViewBinding = if (layoutResolver.isRelatedStyleEnabled()) {
            PackRelatedItemBinding.bind(itemView)
        } else {
            ItemStickerPackBinding.bind(itemView)
        }

        /**
         * Turns the PACKDETAIL_RELATED_STYLE feature switch into a choice between two layouts.
         * getLayoutRes and PackViewHolder's binding choice both call isRelatedStyleEnabled, which
         * keeps the inflated layout and the binding class in step.
         */
        class PackLayoutResolver {
            fun isRelatedStyleEnabled(): Boolean {
                return FeatureSwitch.PACKDETAIL_RELATED_STYLE.isDisabled()
            }

            fun getLayoutRes(): Int {
                return if (isRelatedStyleEnabled()) {
                    R.layout.item_pack_related_a
                } else {
                    R.layout.item_pack_related_b
                }
            }
        }
    }

    /**
     * Wraps an online pack as a feed item. Its fixed view type is how createItemViewHolder
     * recognises online rows, through typeMatcher.
     */
    class OnlinePackItem(val pack: OnlineStickerPack) : FeedItem<OnlineStickerPack>(pack) {
        class OnlinePackTypeMatcher {
            fun matchesType(type: Int): Boolean {
                return type == getItemType()
            }
        }

        companion object {
            val typeMatcher = OnlinePackTypeMatcher()
            fun getItemType(): Int {
                return 2103874663
            }
        }

        override fun getItemType() = Companion.getItemType()
    }

    /**
     * Wraps a local pack as a feed item. Its view type differs from OnlinePackItem's, so the two
     * kinds of row are matched separately even though they share a layout.
     */
    class LocalPackItem(val pack: LocalPack) : FeedItem<LocalPack>(pack) {
        class LocalPackTypeMatcher {
            fun matchesType(type: Int): Boolean {
                return type == getItemType()
            }
        }

        companion object {
            val typeMatcher = LocalPackTypeMatcher()
            fun getItemType() = -1627348488
        }

        override fun getItemType() = Companion.getItemType()
    }
}
