/*
 * Shows a bottom sheet grid of saved emotion sticker paths, lets the user toggle which ones are
 * selected, and on confirm hands the selection to a ToolsMakerProcess editor. Every onResume
 * reloads the path list from Prefs into allPaths on the IO dispatcher. The first load selects
 * every path, and later loads drop selections whose paths have vanished. The inner adapter reads
 * allPaths and selectedPaths directly, so both lists are shared state that is changed on the main
 * thread and followed by adapter notifications. Confirm collects tags from the first selected
 * sticker's stored JSON and one template id per path, calls openEditorSave, then invokes
 * dismissCallback and closes.
 */
package app.emotion

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventTracker
import app.binding.EmotionStickerChooseBinding
import app.binding.PreviewItemBinding2
import app.media.ViewUtils
import app.media.ImageLoader
import app.media.StringUtils
import app.media.UriUtils
import app.permission.model.UGCPackHelper
import app.session.Prefs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.widgets.StickerPreviewPopup
import helper.LocalStickerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

class EmotionStickerChooseDialog : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws
     * IllegalStateException outside that window.
     */
    private var _binding: EmotionStickerChooseBinding? = null
    private val binding: EmotionStickerChooseBinding
        get() = checkNotNull(_binding)

    private var adapter: StickerChooseAdapter? = null

    /**
     * Set by the caller before showing; with a null process, confirm still logs and dismisses but
     * opens no editor.
     */
    var process: ToolsMakerProcess? = null
    var dismissCallback: (() -> Unit)? = null

    /**
     * allPaths is the sorted list the adapter displays, selectedPaths the chosen subset, and
     * selectAll stays true only until the first load finishes.
     */
    private val allPaths = ArrayList<String>()
    private var selectAll = true
    private val selectedPaths = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = EmotionStickerChooseBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Reloading on each resume picks up stickers that were added or removed while another screen
     * was in front.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * The dialog window exists by onStart, so the internal sheet container can be looked up;
     * height and peek height are both the screen height minus ViewUtils.dpToPx(60f), so the sheet
     * opens at its full height.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            val sheetInternal = it.findViewById<View>(R.id.design_bottom_sheet)
            sheetInternal.setBackgroundResource(android.R.color.transparent)
            val layoutParams = sheetInternal.layoutParams
            layoutParams.height = resources.displayMetrics.heightPixels - ViewUtils.dpToPx(60f)
            val behavior = BottomSheetBehavior.from(sheetInternal)
            behavior.setPeekHeight(resources.displayMetrics.heightPixels - ViewUtils.dpToPx(60f))

            // Needed so the changed layoutParams height takes effect.
            view?.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        EventTracker.logEvent("EmotionChoose_Dlg_Show")
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    private fun initView() {
        adapter = StickerChooseAdapter()
        // Three-column vertical staggered grid.
        binding.stickerRv.layoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        binding.stickerRv.adapter = adapter

        binding.completeBtn.setOnClickListener { onConfirmClick(it) }
        binding.backBtn.setOnClickListener { onCancelClick(it) }
    }

    private fun loadData() {
        // Runs in the view lifecycle scope, so it is cancelled when the view is destroyed; only
        // loadAllPaths leaves the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            allPaths.clear()
            allPaths.addAll(loadAllPaths())
            // On the first load, paths [a, b, c] are all selected; if c is deleted later, the next
            // load removes c from selectedPaths and keeps a and b.
            if (selectAll) {
                selectedPaths.addAll(allPaths)
                selectAll = false
            } else {
                selectedPaths.removeAll {
                    !allPaths.contains(it)
                }
            }
            adapter?.notifyDataSetChanged()

            // bottomContainer is visible only while nothing is selected; onItemClick repeats this
            // after every toggle.
            ViewUtils.setVisible(binding.bottomContainer, selectedPaths.isEmpty())
        }
    }

    /**
     * Sorting by natural String order keeps item positions stable across reloads.
     */
    private suspend fun loadAllPaths(): ArrayList<String> = withContext(Dispatchers.IO) {
        val allPaths = ArrayList<String>()

        val emotionSet = Prefs.getInstance().getStringArray("EmotionStickerKey")
        allPaths.addAll(emotionSet)
        allPaths.sort()
        return@withContext allPaths
    }

    /**
     * 获取模板id
     */
    private suspend fun loadTemplateId(path: String): String? = withContext(Dispatchers.IO) {
        // A missing pref, invalid JSON or missing templateId key yields null instead of throwing,
        // so one bad entry does not abort confirm.
        try {
            val pathStr = Prefs.getInstance().getString("emotion_info_$path")
            val json = JSONObject(pathStr)
            return@withContext json.getString("templateId")
        } catch (e: Throwable) {
            return@withContext null
        }
    }

    private fun onConfirmClick(v: View) {
        if (ViewUtils.isFastClick(v)) {
            return
        }
        // An empty selection does nothing.
        if (selectedPaths.size < 1) {
            return
        }
        // The finish report and analytics event fire before the async work starts, even if the
        // coroutine is later cancelled.
        process?.reportFinish("Emotion")
        EventTracker.logEventWithParams("EmotionChoose_Complete_Click", mapOf("count" to selectedPaths.size.toString()))
        viewLifecycleOwner.lifecycleScope.launch {
            val templateIds = ArrayList<String?>()
            // 标签取自第一个表情贴纸保存的信息
            val tags = ArrayList<String>()
            val firstPath = selectedPaths.firstOrNull()
            if (firstPath != null) {
                // Tags are read only when the first path has this prefix; otherwise, or on any
                // parse failure, tags stays empty.
                if (firstPath.startsWith("sticker_emotion_")) {
                    val pathStr = Prefs.getInstance().getString("emotion_info_$firstPath")
                    try {
                        val json = JSONObject(pathStr)
                        val tagsJson = json.getJSONArray("tags")
                        if (tagsJson.length() > 0) {
                            val listIn = mutableListOf<String>()
                            for (i in 0 until tagsJson.length()) {
                                listIn.add(tagsJson.getString(i))
                            }
                            tags.addAll(listIn)
                        }
                    } catch (e: Throwable) {
                        // 解析失败
                    }
                }
            }
            // Fetched one at a time in selection order, so templateIds[i] belongs to
            // selectedPaths[i]; entries may be null.
            selectedPaths.forEach { path ->
                templateIds.add(loadTemplateId(path))
            }
            @Suppress("UNCHECKED_CAST")
            process?.openEditorSave(requireActivity(), selectedPaths, tags, templateIds as ArrayList<String>, "emotion", "Emotion")
            // The callback runs before the sheet is dismissed.
            dismissCallback?.invoke()
            dismissAllowingStateLoss()
        }
    }


    /**
     * Closing this way skips dismissCallback and opens no editor.
     */
    private fun onCancelClick(v: View) {
        dismissAllowingStateLoss()
    }

    /**
     * As an inner class, the adapter reads and changes the fragment's lists without copying them.
     */
    inner class StickerChooseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sticker_choose, parent, false)

            return StickerViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return allPaths.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is StickerViewHolder) {
                val path = allPaths[position]
                // The click handler uses this value captured at bind time; notifyItemChanged in
                // onItemClick rebinds the item, so the next click sees the new state.
                val selected = selectedPaths.contains(path)
                holder.itemView.setOnClickListener { v ->
                    onItemClick(selected, path, position, v)
                }
                holder.itemView.setOnLongClickListener { v ->
                    onItemLongClick(path, v)
                }
                val binding = holder.binding
                // Local file paths load through a file Uri, and other paths are resolved through
                // PackFileUris.
                val uri = if (UriUtils.isLocalPath(path)) {
                    Uri.fromFile(File(path))
                } else {
                    PackFileUris.getStickerUri(path)
                }
                ImageLoader.loadUriWithPlaceholder(binding.preview, uri)
                // checkBtn is visible for unselected items and hidden for selected ones.
                ViewUtils.setVisible(binding.checkBtn, !selected)
            }
        }

        /**
         * Toggles the path in or out of selectedPaths, then refreshes the bottom container and
         * this one item.
         */
        private fun onItemClick(selected: Boolean, path: String, position: Int, v: View) {
            if (ViewUtils.isFastClick(v)) {
                return
            }
            if (selected) {
                selectedPaths.remove(path)
            } else {
                selectedPaths.add(path)
            }
            ViewUtils.setVisible(binding.bottomContainer, selectedPaths.isEmpty())
            notifyItemChanged(position)
        }

        private fun onItemLongClick(path: String, v: View): Boolean {
            EventTracker.logEvent("EmotionChoose_Item_Long_Click")
            // Without a dialog window, the long press is still consumed, but no popup appears.
            val decorView = dialog?.window?.decorView ?: return true
            showStickerEditPop(v, decorView, path)
            return true
        }

        private fun showStickerEditPop(anchor: View, decorView: View, path: String) {
            if (StringUtils.isEmpty(path)) return
            StickerPreviewPopup.showPreviewAt(
                activity,
                decorView,
                "emotion_choose",
                anchor,
                path,
                object : StickerPreviewPopup.StickerPreviewListener {
                    override fun onShare(path: String) {
                    }

                    override fun onExport(path: String) {
                    }

                    // The pack entry and the stored sticker are removed on the IO dispatcher, then
                    // loadData reloads the list and drops the path from selectedPaths.
                    override fun onDelete(path: String) {
                        viewLifecycleOwner.lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                UGCPackHelper.removeStickerFromPack(path)
                                LocalStickerHelper.deleteEmotionSticker(path)
                            }
                            loadData()
                        }
                    }

                    override fun onRelatedSearch(keyword: String, link: String) {
                    }
                }
            )
        }

        inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Bound once per holder and reused on every rebind.
             */
            val binding = PreviewItemBinding2.bind(itemView)

        }
    }

}
