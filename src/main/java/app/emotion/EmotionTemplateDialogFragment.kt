/*
 * Shows a bottom sheet where the user picks an emotion template. The choice can be a bundled asset
 * image, an online sticker from a paged source, or a photo from the picker, and it is reported
 * through onTemplateSelected as a location and an optional id before the sheet dismisses.
 * onViewCreated creates the PhotoPicker, then initRecyclerView wires adapters and buttons, then
 * initLiveData feeds data. The list starts on the local TemplateAdapter unless the activity-scoped
 * view model's isEnabled is already set. It switches to the paged stickerSource once a load
 * finishes with items, and a RecyclerView tag of true marks that switch. The refresh button's tag
 * holds the running spinner animator, which blocks repeat taps and is cancelled when loading ends
 * or the view is destroyed.
 */
package app.emotion

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventTracker
import app.binding.DialogEmotionTemplateBinding
import app.binding.PreviewBinding
import app.binding.PreviewFrameBinding2
import app.media.ViewUtils
import logging.Logger
import app.media.PhotoPicker
import app.sticker4.MakeChooseAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.emotion.EmotionViewModel
import com.bratelio.sticker.pojo.OnlineSticker
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class EmotionTemplateDialogFragment : BottomSheetDialogFragment() {
    private var binding: DialogEmotionTemplateBinding? = null
    private var adapter: TemplateAdapter? = null
    private var photoPicker: PhotoPicker? = null
    /**
     * Throws when binding is null, which is before onCreateView and after onDestroyView, so use it
     * only while the view exists.
     */
    private val requireBinding get() = binding!!

    /**
     * Receives an image location and an id: the sticker id for online items, the filename without
     * extension for assets, or null for picked photos.
     */
    var onTemplateSelected: ((String, String?) -> Unit)? = null
        private set
    private var onDismissed: (() -> Unit)? = null
    /**
     * True while the last observed refresh state was Loading, so the load-state collector can tell
     * a finished refresh from an idle update.
     */
    private var loading = false
    private var stickerSource = EmotionStickerAdapter()
    /**
     * Scoped to the hosting activity, so isEnabled and the repository cache outlive this dialog
     * instance.
     */
    private val viewModel: EmotionViewModel by activityViewModels()
    private val itemPool by lazy { MakeChooseAdapter() }
    fun setOnTemplateSelectedListener(listener: ((String, String?) -> Unit)?) {
        this.onTemplateSelected = listener
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        this.onDismissed = listener
    }

    companion object

    private fun initRecyclerView() {
        adapter = TemplateAdapter()


        // Online stickers report their original URL; a sticker with no original is ignored and the
        // sheet stays open.
        stickerSource.setOnItemClickListener {
            EventTracker.logEvent("EmotionTemplate_Item_Click")
            it.original?.let { url ->
                onTemplateSelected?.invoke(url, it.id)
                dismiss()
            }
        }
        stickerSource.setOnAddClickListener {
            EventTracker.logEvent("EmotionTemplate_Photo_Click")
            photoPicker?.pickImage(this@EmotionTemplateDialogFragment)
        }


        requireBinding.stickerRv.run {
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            // An earlier load already succeeded, so this goes straight to the paged list and sets
            // tag true so the load-state collector does not rebuild the adapter.
            if (viewModel.isEnabled) {
                tag = true
                adapter = ConcatAdapter(
                    stickerSource.withLoadStateFooter(
                        EmotionLoadStateAdapter(stickerSource::retry)
                    ), itemPool
                )
            } else {
                // Otherwise the bundled asset list shows until the paged source has items.
                adapter = ConcatAdapter(this@EmotionTemplateDialogFragment.adapter!!, itemPool)
            }
        }
        requireBinding.backBtn.setOnClickListener { onBackClick() }
        requireBinding.refreshBtn.setOnClickListener(::onRefreshClick)

    }

    private fun onRefreshClick(view: View) {
        if (ViewUtils.isFastClick(view)) return
        // A ValueAnimator stored here means a refresh is already spinning, so a second tap does
        // nothing.
        if (requireBinding.refreshBtn.tag is ValueAnimator) return
        EventTracker.logEvent("EmotionTemplate_Refresh_Click")
        kotlin.runCatching {
            (binding?.refreshIcon?.tag as? ValueAnimator)?.cancel()
        }
        // Each cycle maps 0..1 to 0..360 degrees over 500 ms and repeats forever, so it only stops
        // when cancelled.
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(::onRefreshAnimationUpdate)
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator() // 确保线性插值
            duration = 500
            addListener(object : Animator.AnimatorListener {
                // Cancelling resets the icon to upright instead of leaving it tilted mid-turn.
                override fun onAnimationCancel(animation: Animator) {
                    binding?.refreshIcon?.apply {
                        rotation = 0f
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding?.refreshIcon?.apply {
                        rotation = 0f
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    // Kept on the icon so the next refresh tap can cancel this animator first.
                    binding?.refreshIcon?.tag = this@apply
                }

            })
        }
        animator.start()
        // Stored after starting; the load-state collector in initLiveData cancels it and clears
        // the tag once the refresh stops loading.
        requireBinding.refreshBtn.tag = animator
        stickerSource.refresh()
    }

    private fun onRefreshAnimationUpdate(it: ValueAnimator) {
        // For example, a progress of 0.25 turns the icon 90 degrees.
        val progress = it.animatedValue as Float
        binding?.refreshIcon?.rotation = progress * 360f
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-null uri is reported with a null id and closes the sheet; a null uri leaves it
        // open, and a cancel closes it.
        photoPicker?.onActivityResult(
            this,
            requestCode,
            data,
            false,
            object : PhotoPicker.ResultCallback {
                override fun onSuccess(uri: Uri?) {
                    Logger.d("EmotionTemplateDialogFragment", "onSuccess: $uri")
                    uri?.also {
                        onTemplateSelected?.invoke(uri.toString(), null)
                        dismiss()
                    }
                }

                override fun onCancel() {
                    dismiss()
                }
            })
    }
    inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = PreviewBinding.bind(itemView)
    }
    inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = PreviewFrameBinding2.bind(itemView)
    }

    /**
     * Position 0 is always the add tile and the asset filenames follow it, so filename i sits at
     * adapter position i + 1.
     */
    inner class TemplateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = ArrayList<String>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                AddViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_emotion_template_add,
                            parent,
                            false
                        )
                )
            } else {
                StickerViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_emotion_template_sticker,
                            parent,
                            false
                        )
                )
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is AddViewHolder) {
                with(holder.itemView) {
                    setOnClickListener(::onAddClick)
                }
            } else if (holder is StickerViewHolder) {
                // Subtracting 1 undoes the add-tile offset: position 3 shows items[2].
                val filename = items[position - 1]
                val path = "asset:///emotion/$filename"
                holder.binding.preview.setImageURI(
                    path,
                    null
                )
                holder.itemView.setOnClickListener {
                    onStickerClick(path, filename, it)
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                0
            } else {
                1
            }
        }

        override fun getItemCount(): Int {
            return items.size + 1
        }

        private fun onAddClick(view: View) {
            if (ViewUtils.isFastClick(view)) return
            EventTracker.logEvent("EmotionTemplate_Photo_Click")
            photoPicker?.pickImage(this@EmotionTemplateDialogFragment)
        }

        private fun onStickerClick(fullname: String, filename: String, view: View) {
            if (ViewUtils.isFastClick(view)) return
            EventTracker.logEvent("EmotionTemplate_Item_Click")
            this@EmotionTemplateDialogFragment.onTemplateSelected?.invoke(
                fullname,
                filename.split(".").first()
            )
            this@EmotionTemplateDialogFragment.dismiss()
        }

        /**
         * Replaces the whole list and redraws every row.
         */
        fun submitSources(source: List<String>) {
            this.items.clear()
            this.items.addAll(source)
            notifyDataSetChanged()
        }
    }

    private fun initLiveData() {
        // If the repository already holds stickers, they are shown at once instead of the bundled
        // filenames.
        val cachedStickers = viewModel.repository.stickers
        if (cachedStickers.isEmpty()) {
            // Pushes the current value first, then keeps the adapter in step with later changes.
            viewModel.emotionNames.value?.run {
                adapter?.submitSources(this)
            }
            viewModel.emotionNames.observe(viewLifecycleOwner) {
                adapter?.submitSources(it)
            }
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                cachedStickers.toMutableList().apply {
                    // A placeholder sticker with id "Add" goes at index 0, matching the add tile
                    // at the head of TemplateAdapter.
                    add(0, OnlineSticker().apply {
                        id = "Add"
                    })
                }.also { cached->
                    stickerSource.submitData(PagingData.from(cached))
                }
            }

        }


        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                // collectLatest abandons a pending submitData when the view model emits newer
                // PagingData.
                viewModel.stickers.collectLatest(stickerSource::submitData)
            }
            launch {
                stickerSource.loadStateFlow.collectLatest {
                    Logger.d("EmotionTemplateDialogFragment", "loadStateFlow -> ${it.refresh}")
                    // The list switches to paged data only after a refresh finishes with at least
                    // one item; an empty or failed result keeps the current adapter.
                    if (it.refresh is LoadState.NotLoading && stickerSource.itemCount > 0) {
                        viewModel.isEnabled = true
                        requireBinding.stickerRv.run {
                            if (tag != true) {
                                tag = true
                                adapter = ConcatAdapter(
                                    stickerSource.withLoadStateFooter(
                                        EmotionLoadStateAdapter(stickerSource::retry)
                                    ), itemPool
                                )
                            }
                            // loading is still true here only when the previous state was Loading,
                            // so a refresh has just completed and the list scrolls to its top.
                            if (loading) {
                                smoothScrollToPosition(0)
                            }
                        }
                    }
                    // Stops the spinner once a refresh that was loading has ended, whether it
                    // succeeded or failed, and clears the tag so the next tap is accepted.
                    if (loading && it.refresh !is LoadState.Loading && requireBinding.refreshBtn.tag is ValueAnimator) {
                        kotlin.runCatching {
                            (requireBinding.refreshBtn.tag as ValueAnimator).cancel()
                        }
                        requireBinding.refreshBtn.tag = null
                    }
                    // Recorded for the next emission; it must come after the checks above, which
                    // read the previous value.
                    loading = it.refresh is LoadState.Loading
                }
            }

        }

        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewModel.stickers.collectLatest(stickerSource::submitData)
            }
            launch {
                stickerSource.loadStateFlow.collectLatest {
                    if (it.refresh is LoadState.NotLoading && stickerSource.itemCount > 0) {
                        viewModel.isEnabled = true
                        requireBinding.stickerRv.run {
                            if (tag != true) {
                                tag = true
                                adapter = stickerSource.withLoadStateFooter(
                                    EmotionLoadStateAdapter(stickerSource::retry)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is kept for requireBinding until onDestroyView clears it.
        return DialogEmotionTemplateBinding.inflate(inflater, container, false)
            .apply { binding = this }.root
    }

    override fun onDestroyView() {
        // Cancelling while binding is still set lets the animator listeners reset the icon
        // rotation before the views go away.
        kotlin.runCatching {
            (binding?.refreshBtn?.tag as? ValueAnimator)?.cancel()
        }
        binding?.refreshBtn?.tag = null
        super.onDestroyView()
        binding = null
    }

    private fun onBackClick() {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after every way of closing: an item pick, a photo result, the back button or a
        // swipe.
        onDismissed?.invoke()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet.setBackgroundResource(android.R.color.transparent)
            // The height and peek height are both the screen height minus 60 dp, so the sheet
            // opens at full height below a 60 dp gap; if dpToPx(60f) gives 180 on a 2000 px
            // screen, the sheet is 1820 px.
            bottomSheet.layoutParams.height =
                resources.displayMetrics.heightPixels - ViewUtils.dpToPx(60f)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.setPeekHeight(
                resources.displayMetrics.heightPixels - ViewUtils.dpToPx(60f)
            )

            this@EmotionTemplateDialogFragment.view?.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The picker must exist before any click handler fires, and initRecyclerView must run
        // before initLiveData, which uses the adapter and reads the RecyclerView tag.
        photoPicker = PhotoPicker()
        initRecyclerView()
        initLiveData()
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }
}
