/*
 * Shows a bottom sheet grid of the user's saved text stickers, lets them pick several of one kind,
 * and hands the picks to the maker flow. loadData reads sticker names from Prefs on a background
 * dispatcher, fills allStickers and drops any selections that vanished; it runs again on every
 * onResume and after a delete. The adapter reads allStickers and selectedStickers directly, so
 * every change to either list is followed by a notify call. On confirm, tags and template ids are
 * read from per-sticker JSON in Prefs and passed to makerProcess.openEditorSave, then
 * completeCallback runs and the sheet closes.
 */
package xr

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.MineLocalSticker
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import com.bratelio.sticker.widgets.StickerPreviewPopup
import com.bratelio.sticker.widgets.StickerPreviewPopup.StickerPreviewListener
import app.analytics.EventTracker
import app.binding.EmotionStickerChooseBinding
import app.binding.PreviewItemBinding2
import core.AppContext
import app.media.ViewUtils
import app.extensions.setHidden
import app.localdata.MineLocalRepository
import app.media.BitmapUtils
import app.media.ImageLoader
import app.media.StringUtils
import app.media.ToastUtils
import app.permission.model.UGCPackHelper
import app.session.Prefs
import helper.LocalStickerHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TextStickerChooseDialogFragment : BottomSheetDialogFragment() {

    private var binding: EmotionStickerChooseBinding? = null

    /**
     * Backing list for the adapter, replaced wholesale by loadData; positions in the grid are
     * indexes into it.
     */
    private val allStickers = ArrayList<MineLocalSticker>()
    /**
     * Current picks. Entries always share one isAnim value, because clicks that would mix kinds
     * are refused.
     */
    private val selectedStickers = ArrayList<MineLocalSticker>()

    private var adapter: StickerChooseAdapter? = null

    /**
     * Runs after openEditorSave is called and before the sheet dismisses itself.
     */
    var completeCallback: (() -> Unit)? = null
    var makerProcess: ToolsMakerProcess? = null

    inner class StickerChooseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder = StickerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sticker_choose, parent, false)
        )

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            if (holder is StickerViewHolder) {
                // isSelect and showCheckButton are captured at bind time, so the click listener
                // relies on the row being rebound after every selection change.
                val item = allStickers[position]
                val isSelect = selectedStickers.contains(item)
                // True when nothing is picked or the picks match this item's kind. For example,
                // after one static sticker is picked, every animated row shows the mask and no
                // check button.
                val showCheckButton =
                    selectedStickers.isEmpty() || selectedStickers.any { it.isAnim == item.isAnim }
                holder.binding.container.setOnClickListener {
                    val isAnim = item.isAnim
                    // Picks always share one kind, so a single mismatch means this item is of the
                    // other kind and must be refused.
                    if (selectedStickers.any { it.isAnim != isAnim }) {
                        ToastUtils.showShort(
                            AppContext.get(),
                            "Can not mix anim sticker with static sticker"
                        )
                        return@setOnClickListener
                    }
                    if (isSelect) {
                        selectedStickers.remove(item)
                    } else {
                        if (selectedStickers.isEmpty()) {
                            selectedStickers.add(item)
                        } else if (selectedStickers.any { it.isAnim == item.isAnim }) {
                            selectedStickers.add(item)
                        }
                    }
                    // The confirm bar is shown only while at least one sticker is picked.
                    requireBinding().bottomContainer.setHidden(selectedStickers.isEmpty())
                    // Rows of the other kind are rebound too, because their mask shows only while
                    // the selection is non-empty. Picking the first sticker or clearing the last
                    // one changes it for all of them.
                    allStickers.filter { it.isAnim != isAnim }.forEach {
                        adapter?.notifyItemChanged(allStickers.indexOf(it))
                    }
                    adapter?.notifyItemChanged(position)
                }
                // The long-press preview receives item.name as its path argument, not item.path.
                holder.itemView.setOnLongClickListener {
                    EventTracker.logEvent("TextChoose_Item_Long_Click")
                    dialog?.window?.decorView?.let { decorView ->
                        showStickerEditPop(it, decorView, item.name)
                    }
                    true
                }
                holder.binding.preview.run {
                    // The tag records which path is already loaded, so rebinding a recycled row
                    // for the same sticker skips a reload.
                    if (!TextUtils.equals(
                            holder.binding.preview.tag?.toString(),
                            item.path
                        )
                    ) {
                        holder.binding.preview.tag = item.path
                        ImageLoader.loadUrlPlain(holder.binding.preview, item.path)
                    }
                }
                holder.binding.mask.isVisible = !showCheckButton
                holder.binding.checkBtn.isVisible = showCheckButton
                if (showCheckButton) {
                    holder.binding.checkBtn.setImageResource(if (isSelect) R.drawable.text_sticker_choose_select else R.drawable.text_sticker_choose_unselect)
                }
            }
        }

        override fun getItemCount(): Int {
            return allStickers.size
        }

        /**
         * Returns without showing anything for an empty path. Only onDelete acts; the other popup
         * callbacks are empty.
         */
        private fun showStickerEditPop(view: View, decorView: View, stickerPath: String) {
            if (StringUtils.isEmpty(stickerPath)) {
                return
            }

            StickerPreviewPopup.showPreviewAt(activity, decorView, "emotion_choose", view, stickerPath, object : StickerPreviewListener{
                override fun onShare(path: String) {
                }

                override fun onExport(path: String) {
                }

                override fun onRelatedSearch(keyword: String, link: String) {
                }

                override fun onDelete(path: String) {
                    // Removal from the pack and the file delete run off the main thread. loadData
                    // runs afterwards, so the grid refreshes and the selection is pruned to
                    // stickers that still exist.
                    viewLifecycleOwner.lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            UGCPackHelper.removeStickerFromPack(path)
                            LocalStickerHelper.deleteTextSticker(path)
                        }
                        loadData()
                    }
                }
            })
        }

        inner class StickerViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val binding: PreviewItemBinding2 = PreviewItemBinding2.bind(itemView)
        }
    }

    private fun onConfirmClick(v: View) {
        // Repeated quick taps and an empty selection are ignored, so the editor opens at most once
        // per confirm.
        if (ViewUtils.isFastClick(v) || selectedStickers.size < 1) {
            return
        }

        makerProcess?.reportFinish("Text")

        EventTracker.logEventWithParams(
            "TextChoose_Complete_Click",
            mapOf(
                "count" to selectedStickers.size.toString(),
                "portal" to if (selectedStickers.any { it.isAnim }) "Animated" else "Static"
            )
        )
        viewLifecycleOwner.lifecycleScope.launch {
            // 获取tags
            val tags = ArrayList<String>()
            // Tags come only from the first picked sticker, and only when its name has the
            // sticker_text_ prefix. Missing or malformed JSON is swallowed by runCatching and
            // leaves tags empty.
            selectedStickers.firstOrNull()?.apply {
                if (name.startsWith("sticker_text_")) {
                    val stickerTextInfoString = Prefs.get().getString("text_info_$name")
                    kotlin.runCatching {
                        val tagStringList = JSONObject(stickerTextInfoString).getJSONArray("tags")
                        if (tagStringList.length() > 0) {
                            val tagList: ArrayList<String> = ArrayList()
                            for (index in 0 until tagStringList.length()) {
                                val tag = tagStringList.getString(index)
                                tagList.add(tag)
                            }
                            tags.addAll(tagList)
                        }
                    }
                }
            }
            // stickerId -> templateId 一一对应
            val stickerTemplateIdList = ArrayList<String?>()
            // This list runs parallel to the names passed to openEditorSave, with the same order and
            // size. It holds null where a sticker has no template id.
            selectedStickers.forEach {
                // Each lookup switches to the IO dispatcher, one sticker at a time.
                stickerTemplateIdList.add(getTemplateIdByPath(it.name))
            }
            @Suppress("UNCHECKED_CAST")
            makerProcess?.openEditorSave(requireActivity(), ArrayList(selectedStickers.map { it.name }), tags, stickerTemplateIdList as ArrayList<String>, "text", "Text")
            // The callback fires before the sheet is dismissed.
            completeCallback?.invoke()
            dismissAllowingStateLoss()
        }

    }
    /**
     * Reads the JSON stored under text_info_ plus the given name, which the caller passes as a
     * sticker name. It returns null when the string is missing or not valid JSON, or when the
     * templateId key is absent.
     */
    private suspend fun getTemplateIdByPath(path: String): String? = withContext(Dispatchers.IO) {
        try {
            val stickerTextInfoString = Prefs.get().getString("text_info_$path")
            runCatching {
                JSONObject(stickerTextInfoString).getString("templateId")
            }.getOrElse { null }
        } catch (throwable: Throwable) {
            null
        }
    }

    private fun onCancelClick(v: View) {
        dismissAllowingStateLoss()
    }

    private fun initView() {
        adapter = StickerChooseAdapter().also {
            requireBinding().stickerRv.run {
                // A three-column vertical staggered grid.
                val statusGrid = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
                layoutManager = statusGrid
                adapter = it
                // With no item animator, the frequent notifyItemChanged calls redraw rows in place
                // instead of cross-fading them.
                itemAnimator = null
            }
        }
        requireBinding().completeBtn.setOnClickListener { onConfirmClick(it) }
        requireBinding().backBtn.setOnClickListener { onCancelClick(it) }
    }

    /**
     * Only valid between onCreateView and onDestroyView; calling it outside that window throws.
     */
    private fun requireBinding(): EmotionStickerChooseBinding {
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EmotionStickerChooseBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held while the fragment lives on.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up stickers added or removed while the sheet was in the
        // background.
        loadData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val sheet = it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            sheet.setBackgroundResource(android.R.color.transparent)
            // The sheet is sized to the screen height minus 60dp, converted to pixels. For
            // example, on a 2400px screen at 3x density that is 2400 − 180 = 2220px.
            sheet.layoutParams.height =
                resources.displayMetrics.heightPixels - ViewUtils.dpToPx(60f)
            BottomSheetBehavior.from(sheet).let {
                // The peek height matches the sheet height, so the sheet opens at its full height
                // instead of half-collapsed.
                it.peekHeight = resources.displayMetrics.heightPixels - ViewUtils.dpToPx(60f)
            }

            view?.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        EventTracker.logEvent("TextChoose_Dlg_Show")
    }

    private fun loadData() {
        viewLifecycleOwner.lifecycleScope.launch {
            val loadedStickers = withContext(Dispatchers.IO) {
                val stickerList = ArrayList<MineLocalSticker>()
                // Each stored entry is a file name. The ".webp" suffix is stripped to form the
                // sticker name used for the repository lookup.
                val txtStickerSet = Prefs.get().getStringArray("TextStickerKey")!!
                txtStickerSet.forEach {
                    val strippedName = it!!.replace(".webp", "")
                    // When the repository has no record, a new sticker is built. Its anim flag is
                    // 1 when BitmapUtils.isImageFile accepts the file in filesDir, and 0
                    // otherwise.
                    val txtSticker = MineLocalRepository.getSticker(strippedName) ?: MineLocalSticker(
                        strippedName,
                        it,
                        anim = if (BitmapUtils.isImageFile(File(AppContext.get().filesDir, it).absolutePath)) 1 else 0,
                        classification = "text",
                        createTime = System.currentTimeMillis(),
                        updateTime = System.currentTimeMillis()
                    )
                    stickerList.add(txtSticker)
                }
                // Reversed so the last stored entry appears first in the grid.
                stickerList.reverse()
                stickerList
            }
            allStickers.clear()
            allStickers.addAll(loadedStickers)
            // Picks are kept only if an equal entry is still loaded. This drops stickers deleted
            // elsewhere before the grid and confirm bar refresh.
            selectedStickers.removeAll { !allStickers.contains(it) }
            adapter?.notifyDataSetChanged()
            requireBinding().bottomContainer.setHidden(selectedStickers.isEmpty())
        }
    }

    /**
     * Applies the app's bottom sheet style, whose look the transparent sheet background in onStart
     * relies on.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }
}
