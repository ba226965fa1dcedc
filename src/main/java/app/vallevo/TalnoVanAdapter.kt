/*
 * Grid adapter over local sticker files: each row previews the file image, shows a lock unless the
 * sticker is archived, and reports taps with the file name minus extension.
 */
package app.vallevo

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LockPreviewItemBinding
import app.media.ImageLoader
import app.media.ViewUtils
import app.permission.model.StickerHelper
import app.extensions.setVisible
import com.lokiai.facetoon.R
import java.io.File

class TalnoVanAdapter(private val inflater: LayoutInflater) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val files = ArrayList<File>()
    private var onItemClickListener: ((String) -> Unit)? = null

    /**
     * Replaces the whole list and redraws every row; entries are copied into the adapter's own
     * list, so later changes to the passed list are not seen.
     */
    fun submitFiles(data: List<File>) {
        files.clear()
        files.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            inflater.inflate(R.layout.item_style_mine_my_show_sticker, parent, false)
        return TalnoVanViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TalnoVanViewHolder) {
            // The listener is captured at bind time, so one set later reaches only rows bound
            // afterwards.
            holder.bind(files[position], onItemClickListener)
        }
    }

    override fun getItemCount(): Int = files.size

    fun setOnItemClickListener(listener: ((String) -> Unit)?) {
        onItemClickListener = listener
    }

    inner class TalnoVanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView = itemView
        private val binding = LockPreviewItemBinding.bind(rootView)

        fun bind(file: File, listener: ((String) -> Unit)?) {
            ImageLoader.loadUri(binding.preview, Uri.fromFile(file))
            rootView.setOnClickListener {
                // Taps that ViewUtils reports as throttled are dropped.
                if (ViewUtils.isClickThrottled(it)) {
                    return@setOnClickListener
                }
                listener?.invoke(file.nameWithoutExtension)
            }
            // Visibility is set on every bind so a recycled row never keeps the previous file's
            // lock state.
            binding.lockIv.setVisible(!StickerHelper.isArchived(file.nameWithoutExtension))
        }
    }
}
