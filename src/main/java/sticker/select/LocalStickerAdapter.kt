/*
 * Backs a local sticker grid from a mutable list of StickerListItem entries mixing add-button
 * placeholders, local stickers, downloading stickers and a trailing recommend item, each mapped to
 * a numeric view type. Callers fill entities through ensureAddItem and addStickers, which change
 * the list without notifying, so the caller must issue the notify calls. On bind, sticker and
 * downloading cells compare isAnim with StickerSelectViewModel.hasSelectedLocalFile and, while any
 * item is selected, block mismatching cells behind a warning click. Other cells forward clicks to
 * onItemSelected, and the add cell to onAddClick.
 */
package sticker.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lokiai.facetoon.R
import com.bratelio.sticker.pack.update.model.LocalDownLoadingStickerEntity
import com.bratelio.sticker.pack.update.model.LocalStickerEntity
import com.bratelio.sticker.pack.update.ui.StickerSelectViewModel
import app.binding.ItemLocalStickersPicBinding
import items.LocalDownloadingItem
import items.LocalStickerItem
import entity.PlaceholderItem
import entity.RecommendItem
import selection.SelectedItemType
import selection.SelectedItem
import entity.StickerListItem
import logging.Logger
import app.media.ImageLoader
import app.media.ToastUtils
import app.photoselect.BindingViewHolder
import app.photoselect.EmptyViewHolder
import app.photoselect.SelectionViewHolder
import app.session.Prefs
import app.permission.model.StickerPrefs
import app.sticker.select.LocalStickerSelectViewModel

class LocalStickerAdapter(
    private val onAddClick: (() -> Unit)?,
    val stickerSelectViewModel: StickerSelectViewModel,
    private val localStickerSelectViewModel: LocalStickerSelectViewModel,
    private val onItemSelected: ((SelectedItem) -> Unit)?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter positions index this list directly; it is public and mutable, so any outside change
     * needs a matching notify call.
     */
    val entities = mutableListOf<StickerListItem>()
    /**
     * Both marker types implement PlaceholderItem, so either one renders as the add cell.
     */
    class AddButtonItem : PlaceholderItem
    class HeaderPlaceholderItem : PlaceholderItem
    /**
     * Example: on an empty list it appends one AddButtonItem; on a list whose last entry is a
     * placeholder it does nothing; on a list ending in a sticker it inserts a
     * HeaderPlaceholderItem at the front.
     */
    fun ensureAddItem() {
        if (entities.isEmpty()) {
            // 初始化时添加 AddButtonItem
            entities.add(AddButtonItem())
        } else if (entities.last() !is PlaceholderItem) {
            // 后续添加 HeaderPlaceholderItem
            entities.add(0, HeaderPlaceholderItem())
        }
    }
    // 视图类型：128 添加按钮，256 推荐，512 本地贴纸，1024 下载中
    override fun getItemViewType(position: Int): Int {
        // Checks run in order, so an entry implementing PlaceholderItem maps to 128 even if it
        // also matches a later type.
        return when (entities[position]) {
            is PlaceholderItem -> 128
            is LocalStickerItem -> 512
            is RecommendItem -> 256
            is LocalDownloadingItem -> 1024
            else -> 512
        }
    }
    /**
     * Stickers whose id already appears among LocalStickerItem entries are dropped, and the rest
     * go right after the first entry. Example: [Add, A(id 1)] plus [B(id 2), A(id 1)] gives [Add,
     * B, A]. Duplicates within newStickers itself are kept, and both casts assume each
     * LocalStickerItem is a LocalStickerEntity.
     */
    fun addStickers(newStickers: List<LocalStickerItem>) {
        if (entities.isEmpty()) {
            entities.addAll(newStickers)
        } else {
            val localItems = entities.filterIsInstance<LocalStickerItem>()
            val existingIds = localItems.map { (it as LocalStickerEntity).id }
            val filteredStickers = newStickers.filterNot { existingIds.contains((it as LocalStickerEntity).id) }
            entities.addAll(1, filteredStickers.toList()) // Add filtered data at index 1
        }
    }
    /**
     * Acts only when the last entry is a RecommendItem: it sets both flags and notifies the final
     * position so that cell re-binds. An empty list or any other last entry leaves everything
     * unchanged.
     */
    fun updateRecommendState(isGone: Boolean, isLoading: Boolean) {
        val recommendPositionItem = entities.lastOrNull()
        recommendPositionItem?.let {
            Logger.d("StickerSelectAdapter", "updateRecommendItemState: ${it.javaClass.name}")
            if (it is RecommendItem) {
                Logger.d("StickerSelectAdapter", "updateRecommendItemState: isGone $isGone isLoading $isLoading")
                it.setGone(isGone)
                it.setLoading(isLoading)
                Logger.d("StickerSelectAdapter", "updateRecommendItemState: item ${getItemViewType(itemCount - 1)}")
                notifyItemChanged(itemCount - 1)
            }
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            128 -> {
                holder as BindingViewHolder
                val previewArea: View = holder.binding.previewArea
                // INVISIBLE keeps the preview's space, so the add cell keeps the same size as
                // sticker cells while showing no preview.
                previewArea.visibility = View.INVISIBLE
                holder.itemView.setOnClickListener { onAddClicked(it) }

            }
            256 -> {
                holder as EmptyViewHolder
                val recommendPositionItem = entities.lastOrNull()
                recommendPositionItem?.let {
                    if (recommendPositionItem is RecommendItem) {
                        Logger.d("StickerSelectAdapter", "onBindViewHolder: RecommendItem ")
                        holder.binding
                        // 两个分支取到的图片来源都为空
                        if (Prefs.getInstance().getString("has_custom_all_related", "-100")
                                .equals(StickerPrefs.getActiveDays().toString())
                        ) {
                            throw NullPointerException()
                        } else {
                            throw NullPointerException()
                        }
                    }
                }
            }
            512 -> {
                holder as SelectionViewHolder
                val sticker = holder.binding
                // 在这里设置列表项的选中状态
                val stickerEntity = (entities[position] as LocalStickerEntity)
                val selectedEntity = SelectedItem(SelectedItemType.STICKER, entities[position])
                // Selection is applied before the mix check, so it is applied even to a cell that
                // ends up blocked.
                holder.bindSelection(selectedEntity, stickerSelectViewModel.selectedItems.value)
                val selectMode = localStickerSelectViewModel.localStickersState.value

                // Loads the preview from the uri's string form, showing the sticker placeholder
                // until it arrives.
                ImageLoader.loadUrlWithPlaceholderAndSize(
                    sticker.preview,
                    "${stickerEntity.uri}",
                    R.drawable.sticker_placeholder,
                    8
                )
                // 当有任务项被选中的时候，所有不同类型的选择，给出禁用提示
                if (stickerSelectViewModel.selectedItems.value.isNotEmpty()) {
                    // Example: if hasSelectedLocalFile is true and this sticker's isAnim is false,
                    // the flags differ and the cell is blocked; with isAnim true it stays
                    // selectable.
                    if (stickerEntity.isAnim != stickerSelectViewModel.hasSelectedLocalFile) {
                        // 类型与已选中的不一致时禁止选择
                        sticker.cantSelect.visibility = View.VISIBLE
                        sticker.multiBox.visibility = View.GONE
                        holder.itemView.setOnClickListener { onMixedStaticClick(holder, it) }
                        // Returning skips the selection listener, so the mixed-type toast is the
                        // only click action.
                        return
                    } else if (sticker.cantSelect.visibility == View.VISIBLE) {
                        // A recycled holder blocked by an earlier bind gets its overlay hidden and
                        // its check box back.
                        sticker.cantSelect.visibility = View.GONE
                        sticker.multiBox.visibility = View.VISIBLE
                    }

                } else {
                    if (sticker.cantSelect.visibility != View.GONE) {
                        sticker.cantSelect.visibility = View.GONE
                        sticker.multiBox.visibility = View.VISIBLE
                    }
                }
                holder.itemView.setOnClickListener { dispatchSelect(selectedEntity, it) }
            }
            1024 -> {
                holder as SelectionViewHolder
                val sticker = holder.binding
                // Downloading cells share the sticker layout and turn on its isDownloading view.
                sticker.isDownloading.visibility = View.VISIBLE
                val stickerEntity = (entities[position] as LocalDownLoadingStickerEntity)
                val selectedEntity = SelectedItem(SelectedItemType.STICKER, entities[position])
                ImageLoader.loadUrlWithPlaceholderAndSize(
                    sticker.preview,
                    "${stickerEntity.uri}",
                    R.drawable.sticker_placeholder,
                    8
                )
                // 当有任务项被选中的时候，所有不同类型的选择，给出禁用提示
                if (stickerSelectViewModel.selectedItems.value.isNotEmpty()) {
                    if (stickerEntity.isAnim != stickerSelectViewModel.hasSelectedLocalFile) {
                        // 类型与已选中的不一致时禁止选择
                        sticker.cantSelect.visibility = View.VISIBLE
                        sticker.multiBox.visibility = View.GONE
                        holder.itemView.setOnClickListener { onMixedDownloadClick(holder, it) }
                        // Returning here also skips bindSelection below, which runs only for
                        // selectable downloading cells.
                        return
                    } else if (sticker.cantSelect.visibility == View.VISIBLE) {
                        sticker.cantSelect.visibility = View.GONE
                        sticker.multiBox.visibility = View.VISIBLE
                    }

                } else {
                    if (sticker.cantSelect.visibility != View.GONE) {
                        sticker.cantSelect.visibility = View.GONE
                        sticker.multiBox.visibility = View.VISIBLE
                    }
                }
                holder.bindSelection(selectedEntity, stickerSelectViewModel.selectedItems.value)
                holder.itemView.setOnClickListener { dispatchSelect(selectedEntity, it) }
            }
        }
    }


    override fun getItemCount(): Int {
        return entities.size
    }

    /**
     * Ids come from each entry's hashCode; RecyclerView uses them only when stable ids are
     * enabled, and equal entries share an id.
     */
    override fun getItemId(position: Int): Long {
        return entities[position].hashCode().toLong()
    }

    /**
     * Only type 128 gets the add layout; every other type, including 256 and 1024, is inflated
     * from the sticker picture binding and wrapped in a SelectionViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            128 -> {
                val addBtn = LayoutInflater.from(parent.context).inflate(R.layout.item_local_stickers_add, parent, false)
                BindingViewHolder(addBtn)
            }
            else -> {
                val binding = ItemLocalStickersPicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SelectionViewHolder(binding.root)
            }
        }
    }

    /**
     * 当点击新增按钮的时候
     */
    private fun onAddClicked(view: View) {
        onAddClick?.invoke()
    }

    /**
     * Both mixed-type handlers show the same toast; holder supplies the context and view is
     * unused.
     */
    private fun onMixedStaticClick(holder: RecyclerView.ViewHolder, view: View) {
        ToastUtils.showShort(holder.itemView.context, "Can not mix anim sticker with static sticker")
    }

    private fun onMixedDownloadClick(holder: RecyclerView.ViewHolder, view: View) {
        ToastUtils.showShort(holder.itemView.context, "Can not mix anim sticker with static sticker")
    }

    /**
     * Forwards only; a null onItemSelected makes the click do nothing.
     */
    private fun dispatchSelect(newSelect: SelectedItem, view: View) {
        onItemSelected?.invoke(newSelect)
    }
}
