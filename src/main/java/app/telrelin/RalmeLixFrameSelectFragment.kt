/*
 * Lets the user pick one still frame from a GIF and returns it as the path of a saved WebP file.
 * processGif loads the GIF with Glide off the main thread and plays it once through a custom
 * Drawable callback that copies each invalidation into a new bitmap. A callbackFlow completes when
 * the last frame index is drawn. updateViews then preselects a middle frame, and the seek bar maps
 * touches to frame positions. applyBitmap keeps selectedFrame and the done button's enabled state
 * in step, and saveBitmap writes that frame to app storage before finishing the activity with its
 * path.
 */
package app.telrelin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import base.BaseFragment
import app.binding.RalmeLixFrameSelectBinding
import core.AppContext
import app.extensions.fragmentViewBinding
import app.media.BitmapUtils
import app.media.FragmentLauncher
import app.media.ToastUtils
import app.media.UuidUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

class RalmeLixFrameSelectFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun startForResult(fragment: Fragment, gifUrl: String) {
            // Uses request code 100 and passes the GIF under "bundle_url", the same key saveBitmap
            // uses for the result path.
            FragmentLauncher.startForResult(
                fragment,
                100,
                RalmeLixFrameSelectFragment::class.java.name,
                null,
                Bundle().apply {
                    putString("bundle_url", gifUrl)
                }
            )
        }
    }

    private val binding by fragmentViewBinding { RalmeLixFrameSelectBinding.bind(it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RalmeLixFrameSelectBinding.inflate(inflater, container, false).root
    }

    private fun bindListeners() {
        binding.closeView.setOnClickListener { onBackClick(it) }
        binding.doneView.setOnClickListener { onDoneClick(it) }
        binding.progressBar.setTouchSeekListener { progress, fromUser ->
            if (!fromUser) {
                // Ignores programmatic progress changes, such as the snap applied below.
                return@setTouchSeekListener
            }
            // maps the seek progress to a 1-based frame position
            val nextPosition = (100 * progress / (100.0f / frameCount) + 0.5f).toInt().coerceAtLeast(1)
            Log.d("RalmeLix", "touchSeekListener progress = $progress nextPosition = $nextPosition totalFrameSize = $frameCount")

            // Snaps the bar to the chosen frame, so the example above lands at 3/10 = 0.3.
            binding.progressBar.setProgress(nextPosition * 1.0f / frameCount, percentProgress = false)
            // An out-of-range position yields null, which clears the selection and disables done.
            applyBitmap(frames.getOrNull(nextPosition - 1))
            binding.imageView.setImageBitmap(selectedFrame)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing URL argument throws here rather than loading nothing.
        val url = requireNotNull(requireArguments().getString("bundle_url"))
        bindListeners()
        processGif(url)
        EventTracker.logEventWithParams("DIYMaker_GifSticker_Edit_Open")
    }

    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    private fun processGif(url: String) {
        lifecycleScope.launch {
            callbackFlow {
                // Blocking get() is acceptable because flowOn moves this producer onto the IO
                // dispatcher.
                val drawable = Glide.with(requireContext()).asGif().load(url).submit().get()
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                // A loop count of 1 makes playback pass through the frames once, so each frame is
                // captured once.
                drawable.setLoopCount(1)
                drawable.callback = object : Drawable.Callback {
                    override fun invalidateDrawable(who: Drawable) {
                        val gifDrawable = who as GifDrawable
                        // Each frame needs its own bitmap so earlier captures are not overwritten;
                        // the canvas is cleared to transparent before drawing.
                        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                        gifDrawable.draw(canvas)
                        frames.add(bitmap)
                        Log.d("RalmeLix", "frameIndex:${gifDrawable.frameIndex} frameCount:${gifDrawable.frameCount} firstFrame:${gifDrawable.firstFrame}")
                        // Only reaching the last frame index ends the flow, and frameCount is set
                        // only here. Closing the channel triggers awaitClose, which stops the
                        // drawable.
                        if (gifDrawable.frameIndex == drawable.frameCount - 1) {
                            frameCount = drawable.frameCount
                            trySend(Unit)
                            channel.close()
                        }
                    }

                    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
                        // no-op
                    }

                    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                        // no-op
                    }
                }
                drawable.start()
                awaitClose { drawable.stop() }
            }.flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                    ToastUtils.showShort(AppContext.get(), "oops something went wrong")
                    binding.loadingView.isVisible = false
                }
                .collect {
                    binding.loadingView.isVisible = false
                    updateViews()
                }
        }
    }

    /**
     * Filled by the drawable callback in invalidation order; frameCount stays 0 until the last
     * frame has been drawn.
     */
    private val frames: MutableList<Bitmap> = mutableListOf()
    private var frameCount = 0
    private var selectedFrame: Bitmap? = null

    private fun onDoneClick(view: View) {
        saveBitmap()
        EventTracker.logEventWithParams("DIYMaker_GifSticker_Select_Click")
    }

    private fun saveBitmap() {
        // Without a selected frame there is nothing to save, so the click does nothing.
        val bitmapView = selectedFrame ?: return
        binding.doneLoadingView.isVisible = true
        binding.doneView.isInvisible = true
        lifecycleScope.launch {
            flow {
                // A random UUID name keeps repeated saves from overwriting each other in filesDir.
                val file = File(requireContext().filesDir, UuidUtils.randomUuid() + ".webp")
                val absolutePath = file.absolutePath
                BitmapUtils.save(bitmapView, absolutePath)
                emit(absolutePath)
            }.flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                    ToastUtils.showShort(AppContext.get(), "oops something went wrong")
                    binding.doneLoadingView.isVisible = false
                    binding.doneView.isVisible = true
                }
                .collect {
                    Log.w("RalmeLix", "saveBitmap ")
                    // Returns the saved file's path under "bundle_url" for the caller's result
                    // handler.
                    requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("bundle_url", it)
                    })
                    requireActivity().finish()
                }
        }
    }

    private fun updateViews() {
        val hasMoreFrame = frameCount > 1
        binding.descView.isVisible = hasMoreFrame
        binding.progressBar.isVisible = hasMoreFrame
        // Starts in the middle of the GIF: with 9 frames, showIndex is 4, which selects frames[3]
        // at progress 4/9 ≈ 0.44; with a single frame, showIndex is 1.
        val showIndex = if (frames.size > 1) frames.size / 2 else 1
        applyBitmap(frames.getOrNull(showIndex - 1))
        val progress = showIndex * 1.0f / frameCount
        Log.w("RalmeLix", "showIndex = $showIndex progress = $progress")
        binding.imageView.setImageBitmap(selectedFrame)
        binding.progressBar.setProgress(progress, percentProgress = true)
    }

    private fun applyBitmap(bitmap: Bitmap?) {
        // Done is enabled only while a frame is actually selected.
        binding.doneView.isEnabled = bitmap != null
        selectedFrame = bitmap
    }

    /**
     * Frees every captured frame except the selected one, which a save may still be reading,
     * once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        frames.forEach {
            if (!it.isRecycled && it !== selectedFrame) {
                it.recycle()
            }
        }
    }
}
