/*
 * Lists the collections for a sticker as tappable rows and, on completion, moves the sticker so
 * that it sits in exactly the checked collections, judged against the names given up front. The
 * setters and addSelectedNames must run before the view is created, because onViewCreated builds
 * the first list from selectedNames, multiSelect and maxCount. showInfo loads collections on the
 * IO dispatcher and rebuilds the rows on Main, keeping items in the same order as the row views.
 * Creating a new bookmark reloads the list and marks the first entry. onCompleteClick works out
 * removals and additions, reports them through the callback, and closes the dialog.
 */
package bookmark2

import app.analytics.EventTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.collection.CollectionData
import app.collection.CollectionManager2
import com.calrolin.collection.R
import databinding.CollectionItemBinding
import databinding.CollectionSelectBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectionSelectDialog : BindingDialogFragment<CollectionSelectBinding>() {

    /**
     * Called once from onCompleteClick with whether any row is checked and the collections the
     * sticker was newly added to.
     */
    private var callback: ((Boolean, List<CollectionData>) -> Unit)? = null

    /**
     * When false, tapping a row or creating a bookmark replaces the current selection instead of
     * adding to it.
     */
    private var multiSelect = true
    // 已选
    private val selectedNames: MutableList<String> = mutableListOf()
    // 最大数量
    private var maxCount = Int.MAX_VALUE

    /**
     * Kept parallel to the children of llContainer, so items[i] is shown by row i; the
     * single-select clearing in showInfo depends on this.
     */
    private val items: MutableList<CollectionData> = mutableListOf()

    // 绑定所有点击监听器
    private fun bindClickListeners() {
        // With no binding yet, no listeners are attached.
        binding?.apply {
            btnClose.setOnClickListener {
                onCancelClick() // 对应"取消/关闭"按钮
            }

            btnNew.setOnClickListener {
                onBookmarkAddClick()
            }

            btnComplete.setOnClickListener {
                // 对应"完成/确认"按钮
                onCompleteClick()
            }
        }
    }

    // 点击事件处理方法
    private fun onBookmarkAddClick() {
        EventTracker.logEvent("Bookmark_New_Click")
        val dialog = BookmarkCreateDialog()
        // The flag passed is true only when the sticker's anim is 1; getSticker() must not be null
        // here or the call throws.
        dialog.showDialog(
            childFragmentManager,
            getSticker()!!.anim == 1
        ) { isOk, _ ->
            if (isOk) {
                // After a successful create, the list is reloaded with byPass false, which keeps
                // the current checks and adds the first entry.
                showInfo(false)
            }
        }
    }

    private fun onCompleteClick() {
        val newBag = items.filter { it.select }

        EventTracker.logEvent("Bookmark_Complete_Click")

        // 计算 "删除了那个"
        val oldBag = newBag.map { it.name }.toMutableList()
        val sticker = getSticker()!!
        // Example: selectedNames [A, B] and checked rows [B, C] give oldBag [B, C]; A is missing,
        // so the sticker is removed from A; B is dropped from oldBag, leaving [C] to be added.
        selectedNames.forEach {
            if (!oldBag.contains(it)) {
                CollectionManager2.removeStickerFromCollections(sticker.id, it, maxCount)
            } else {
                oldBag.remove(it) // 这样最后oldBag剩下的就是 "新增了谁"
            }
        }
        // multiSelect is passed through unchanged, and the returned list is what the callback
        // receives.
        val newCollections = CollectionManager2.addStickerToCollections(sticker, multiSelect, oldBag)

        // The success toast needs at least one checked row, so completing with everything
        // unchecked removes the sticker but shows no toast.
        if (newBag.isNotEmpty()) {
            ToastHelper.showSuccessToast()
        }

        // 执行回调
        callback?.invoke(newBag.isNotEmpty(), newCollections)
        dismiss()
    }

    /**
     * A single stateless instance shared by all rows; it sets the icon from item.select alone.
     */
    private object SelectIconSetter: (CollectionData, ImageView) -> Unit {

        override fun invoke(item: CollectionData, ivSelect: ImageView) {
            if (item.select) {
                ivSelect.setImageResource(R.drawable.ic_selected)
            } else {
                ivSelect.setImageResource(R.drawable.ic_unselected)
            }
        }
    }

    private fun onCancelClick() {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.findViewById<View>(R.id.tv_title) as? TextView)?.text = getString(R.string.collection_select_title, "...")
        // 绑定点击监听器
        bindClickListeners()

        // The first load uses byPass true, so the checks come from selectedNames and not from
        // earlier rows.
        showInfo(true)
    }

    private fun showInfo(byPass: Boolean) {
        // Without a sticker the dialog closes; return dismiss() returns Unit from showInfo.
        val sticker = getSticker() ?: return dismiss()
        lifecycleScope.launch(Dispatchers.Main) {
            // The lookup runs on IO; the code after it runs back on Main inside lifecycleScope,
            // which is cancelled when the dialog's lifecycle is destroyed.
            val newSet = withContext(Dispatchers.IO) {
                CollectionManager2.getCollectionsForSticker(maxCount, sticker, true)
            }
            // 创建list备份
            val oldBag = items.filter { it.select }.toMutableList()
            if (!byPass) {
                // After a create, the first entry of the refreshed list is also marked selected; in
                // single-select mode it replaces the earlier choice.
                newSet.firstOrNull()?.let {
                    if (!multiSelect) oldBag.clear()
                    oldBag.add(it)
                }
            }

            // 清理
            items.clear()
            binding?.llContainer?.removeAllViews()
            newSet.forEach { item ->
                // 确定选中状态
                if (byPass) {
                    // With byPass, names are only ever turned on: a row not in selectedNames keeps
                    // the select value it arrived with.
                    if (selectedNames.contains(item.name)) {
                        item.select = true
                    }
                } else {
                    // Example: in single-select with A checked and a created entry N first in
                    // newSet, oldBag becomes [N] and only N is checked; in multi-select it is [A,
                    // N] and both are checked.
                    item.select = oldBag.any {
                        it.name == item.name
                    }
                }
                val setSelectIcon = SelectIconSetter
                CollectionItemBinding.inflate(LayoutInflater.from(context)).also {
                    it.tvName.text = item.name
                    it.tvCount.text = getString(R.string.collection_sticker_count, item.stickers.size)
                    setSelectIcon(item, it.ivSelect)
                    // The anim tag is shown only for entries whose anim is 1.
                    it.ivAnimTag.isVisible = item.anim == 1
                    // In single-select mode other rows are cleared first; onCompleteClick reads
                    // the final state from items.
                    it.root.setOnClickListener { _ ->
                        if (!multiSelect && !item.select) {
                            // Every other checked row is cleared and its icon redrawn by binding
                            // the row view found at the same index in llContainer.
                            items.forEachIndexed { index, other ->
                                if (other.select) {
                                    other.select = false
                                    binding?.llContainer?.getChildAt(index)?.let { row ->
                                        setSelectIcon(other, CollectionItemBinding.bind(row).ivSelect)
                                    }
                                }
                            }
                        }
                        // 多选逻辑
                        item.select = !item.select
                        setSelectIcon(item, it.ivSelect)
                    }

                    // The row view and its item are appended in the same step, so their indexes
                    // stay aligned.
                    binding?.llContainer?.addView(it.root)
                    items.add(item)
                }
            }
        }
    }

    fun showDialog(
        manager: FragmentManager,
        callback: ((Boolean, List<CollectionData>) -> Unit)?,
    ) {
        // The callback is stored before the dialog is shown, so it is in place when
        // onCompleteClick can run.
        this.callback = callback
        EventTracker.logEvent("Bookmark_ListDlg_Show")
        this.show(manager, "dialog_bookmark_select")
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): CollectionSelectBinding {
        return CollectionSelectBinding.inflate(inflater, container, false)
    }

    // ----快捷方法
    fun addSelectedNames(names: List<String>?) {
        if (names != null) {
            selectedNames.addAll(names)
        }
    }

    fun setMultiSelect(multiSelect: Boolean) {
        this.multiSelect = multiSelect
    }

    /**
     * Passed to both getCollectionsForSticker and removeStickerFromCollections; the default is
     * Int.MAX_VALUE.
     */
    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }
}
