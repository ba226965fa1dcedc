/*
 * Shows the shared view model's source bitmap in a free-hand crop canvas and connects the toolbar
 * buttons to that canvas's modes, undo/redo history and masks. The canvas reports mode and history
 * changes back through two callbacks, which set the buttons' selected and enabled states. AI crop
 * applies the repository's cached mask, or loads one on the IO dispatcher when none is cached.
 * Next renders the cropped bitmap, saves it as a webp file and hands its file URI to the
 * repository's process. A destroyed flag stops coroutine continuations from touching the binding
 * once the view is gone.
 */
package com.bratelio.sticker.moudle.maker.anim.crop

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import app.analytics.EventTracker
import app.binding.ImageCropBinding
import app.media.ViewUtils
import app.extensions.fragmentViewBinding
import app.media.BitmapUtils
import app.media.FileUtils
import app.media.ToastUtils
import base.BaseFragment
import com.lokiai.facetoon.R
import app.freehand.FreeHandMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import androidx.lifecycle.lifecycleScope
import core.AppContext
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class FreeHandCroppingFragment : BaseFragment() {
    companion object

    private val binding by fragmentViewBinding(ImageCropBinding::bind)
    /**
     * Scoped to the host activity, so this repository holds the same source bitmap, mask,
     * classification and portal that the activity's other screens read.
     */
    private val viewModel by activityViewModels<FreeHandCropViewModel>()
    /**
     * Holds the pending mask load, so a second tap cancels the earlier load before starting a new
     * one.
     */
    private var aiCropJob: Job? = null
    /**
     * Coroutines on lifecycleScope follow the fragment's lifecycle, not the view's, so they can
     * resume after onDestroyView; they check this flag before using the binding.
     */
    private val destroyed = AtomicBoolean(false)
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Cleared again because the same fragment instance can create a new view after an earlier
        // one was destroyed.
        destroyed.set(false)
        return inflater.inflate(R.layout.fragment_free_hand_cropping, container, false)
    }

    override fun onDestroyView() {
        destroyed.set(true)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pad the root so the content stays clear of the status and navigation bars
        ViewUtils.setWindowInsetsListener(binding.root) { _, windowInsets ->
            val statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Only the top and bottom padding come from insets; the left and right padding keep
            // their current values.
            val navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.root.setPadding(
                binding.root.paddingLeft,
                statusBarInsets,
                binding.root.paddingRight,
                navigationBarInsets
            )
        }
        setupListeners()
        showBitmap()
    }

    private fun showBitmap() {
        binding.imageContainer.setImageBitmap(viewModel.repository.sourceBitmap)
    }

    private fun setupListeners() {
        binding.backView.setOnClickListener { onCloseClick() }
        binding.rollbackView.setOnClickListener { onBackClick() }
        binding.forwardView.setOnClickListener { onForwardClick() }
        binding.nextView.setOnClickListener { onNextClick() }
        binding.aiCropLayout.setOnClickListener { onAiCropClick() }
        binding.rectLayout.setOnClickListener { onRectangleClick() }
        binding.lassoCropLayout.setOnClickListener { onLassoClick() }
        binding.fullLayout.setOnClickListener { onFullClick() }
        binding.brushLayout.setOnClickListener { onBrushClick() }
        binding.eraserCropLayout.setOnClickListener { onEraseClick() }
        // At most one of the four layouts is selected; any other mode, such as none, deselects all
        // four.
        binding.imageContainer.modeChangeListener = { mode ->
            binding.rectLayout.isSelected = mode == FreeHandMode.RECT
            binding.brushLayout.isSelected = mode == FreeHandMode.BRUSH
            binding.lassoCropLayout.isSelected = mode == FreeHandMode.LASSO
            binding.eraserCropLayout.isSelected = mode == FreeHandMode.ERASER
        }
        // Undo and redo are enabled only while the canvas reports a step in that direction.
        binding.imageContainer.frameUpdateListener = { canUndo , canRedo ->
            binding.rollbackView.isEnabled = canUndo
            binding.forwardView.isEnabled = canRedo
        }
    }

    private fun onCloseClick() {
        requireActivity().finish()
    }

    private fun onBackClick() {
        EventTracker.logEvent("SimpleMaker_Cut_Back_Click")
        binding.imageContainer.undo()
    }

    private fun onForwardClick() {
        EventTracker.logEvent("SimpleMaker_Cut_Forward_Click")
        binding.imageContainer.redo()
    }

    private fun onNextClick() {
        EventTracker.logEvent("SimpleMaker_Next_Click")
        jumpNextDiyMaker()
    }

    private fun onAiCropClick() {
        EventTracker.logEvent("SimpleMaker_AICrop_Click")
        val repository = viewModel.repository
        // Use the cached mask if there is one, otherwise load it in the background
        val mask = repository.mask
        if (mask != null) {
            ToastUtils.showShortRes(AppContext.getContext(), R.string.free_hand_ai_crop_applied)
            binding.imageContainer.applyMask(mask)
        } else {
            binding.loadingLayout.visibility = View.VISIBLE
            aiCropJob?.cancel()
            aiCropJob = lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // first() suspends until the flow emits, then stops collecting; the emitted
                    // mask may be null.
                    repository.observeSubjectMasks().first()
                }.let { mask ->
                    if (destroyed.get()) return@let
                    binding.loadingLayout.visibility = View.GONE
                    ToastUtils.showShortRes(AppContext.getContext(), R.string.free_hand_ai_crop_applied)
                    // A null result still shows the applied toast but resets the canvas to the
                    // uncropped image.
                    if (mask == null) {
                        binding.imageContainer.resetMask()
                    } else {
                        binding.imageContainer.applyMask(mask)
                    }
                }
            }
        }
    }

    private fun onRectangleClick() {
        EventTracker.logEvent("SimpleMaker_Rectangle_Click")
        binding.imageContainer.toggleRect()
    }

    private fun onLassoClick() {
        EventTracker.logEvent("SimpleMaker_Lasso_Click")
        binding.imageContainer.toggleLasso()
    }

    private fun onFullClick() {
        EventTracker.logEvent("SimpleMaker_Full_Click")
        // Full means no mask, so the whole source image is kept.
        binding.imageContainer.resetMask()
    }

    private fun onBrushClick() {
        EventTracker.logEvent("SimpleMaker_Brush_Click")
        binding.imageContainer.toggleBrush()
    }

    private fun onEraseClick() {
        EventTracker.logEvent("SimpleMaker_Erase_Click")
        binding.imageContainer.toggleEraser()
    }

    private fun jumpNextDiyMaker() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.loadingLayout.visibility = View.VISIBLE
            // The cropped bitmap is taken on the main thread before the switch to IO, where only
            // the file write runs.
            val resultBitmap = binding.imageContainer.getResultBitmap()
            val resultUri = withContext(Dispatchers.IO) {
                val path = FileUtils.rootDir + File.separator + "free_crop"
                FileUtils.createDir(path)
                // The name is the current time in milliseconds plus .webp; deleteOnExit only
                // schedules deletion for a normal VM exit.
                val resultFile = File(path + File.separator + System.currentTimeMillis() + ".webp")
                resultFile.deleteOnExit()
                // A failed save yields a null URI, which the main-thread branch below handles.
                if (BitmapUtils.saveBitmap(resultBitmap, resultFile.absolutePath)) {
                    Uri.fromFile(resultFile)
                } else {
                    null
                }
            }
            // Checked after the IO step because the view may have been destroyed while the file
            // was being written.
            if (destroyed.get()) return@launch
            binding.loadingLayout.visibility = View.GONE
            if (resultUri != null) {
                val repository = viewModel.repository
                // The sticker flow gets the saved file's URI as a string, the repository's
                // classification and portal, and an empty list.
                repository.process.openVirtualSticker(
                    requireContext(),
                    null,
                    resultUri.toString(),
                    repository.classification,
                    repository.portal,
                    arrayListOf()
                )
            } else {
                // A failed save shows no message; it only resets the canvas mask.
                binding.imageContainer.resetMask()
            }
        }
    }
}
