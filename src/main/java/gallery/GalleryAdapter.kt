/*
 * Binds gallery items from a paging stream into grid cells, where one sentinel item shows a camera
 * button and every other item shows an image preview. Camera taps go back to the owning
 * GalleryEditorFragment, which requests the camera and then runs its onFinishCallback. Preview
 * taps go to the listener set through setItemClickListener. Deciding whether two pages hold the
 * same items is left to MediaFileDiffCallback.
 */
package gallery

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.MakeSheetMainGalleryItemBinding
import app.media.ViewUtils
import app.media.ImageLoader
import app.extensions.showGlobalToast
import com.lokiai.facetoon.R

class GalleryAdapter(private val fragment: GalleryEditorFragment):
    PagingDataAdapter<MediaFile, RecyclerView.ViewHolder>(MediaFileDiffCallback()) {

    private var itemClickListener: ((MediaFile) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MakeSheetMainGalleryItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // getItem returns null for placeholders that have not loaded yet, and such a holder is
        // left as it was last bound.
        item?.let {
            try {
                if (holder is BindingViewHolder) {
                    val binding = holder.binding
                    // An empty uri named "TakePhoto" is the camera entry, not a picture
                    @Suppress("SENSELESS_COMPARISON")
                    if (it.uri == Uri.EMPTY && it.name == "TakePhoto") {
                        // Both branches set the camera and preview visibility because holders are
                        // recycled between the camera cell and picture cells.
                        binding.camera.visibility = View.VISIBLE
                        binding.preview.visibility = View.INVISIBLE
                        binding.camera.setOnClickListener {
                            fragment.requestCamera()
                            fragment.onFinishCallback?.invoke()
                        }
                        binding.background.setCardBackgroundColor(
                            binding.background.context.resources.getColor(
                                R.color.transparent
                            )
                        )
                    } else {
                        binding.camera.visibility = View.GONE
                        binding.preview.visibility = View.VISIBLE
                        binding.background.setCardBackgroundColor(
                            binding.background.context.resources.getColor(
                                R.color.sticker_bg
                            )
                        )
                        ImageLoader.loadUri(binding.preview, it.uri)
                        // The listener field is read when a tap happens, not at bind time, so a
                        // listener set after rows are shown still reaches them; taps that
                        // isFastClick rejects are dropped.
                        binding.preview.setOnClickListener { view ->
                            if (ViewUtils.isFastClick(view)) return@setOnClickListener
                            itemClickListener?.invoke(it);
                        }
                    }
                }
            } catch (t: Throwable) {
                // Any failure while binding is shown as a toast with the throwable's text instead
                // of propagating.
                t.toString().showGlobalToast()
            }
        }
    }

    /**
     * Passing null clears the listener, so preview taps then do nothing.
     */
    fun setItemClickListener(listener: ((MediaFile) -> Unit)?) {
        itemClickListener = listener
    }

    class BindingViewHolder(val binding: MakeSheetMainGalleryItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
