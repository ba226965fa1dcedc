/*
 * Shows a list of sticker mixes, each card combining an image loaded from the mix's original URL
 * with a text bitmap produced by the injected styleEditTextCreator, and on click flattens the two
 * into a saved webp file that is reported through onItemClick. Binding starts two independent
 * asynchronous loads that both report into a fresh LoadingStatus, and the item view's tag holds
 * the current status so results for an earlier binding of a recycled holder are dropped. A card
 * becomes clickable only after both halves have arrived. A click shows a progress indicator, then
 * an IO coroutine downloads the original, overlays the text, writes the file under
 * filesDir/MixTool and, on the main thread, builds a MixSticker for the callback.
 */
package search.aigenerated.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MemeCardBinding
import core.AppContext
import app.media.ViewUtils
import app.extensions.launchInLifecycle
import logging.Logger
import app.media.BitmapUtils
import app.media.ImageLoader
import app.media.StringUtils
import app.media.UuidUtils
import app.media.WebpStickerUtils
import ui.ProgressHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.webp.libwebp
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.pojo.MixSticker
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.OnlineStickerMix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Receives the mix text and material and answers through the callback; the adapter uses only the
 * bitmap that comes back.
 */
class SearchAiGeneratedAdapter(
    private val styleEditTextCreator: (text: String, material: Material, callback: (Material, Bitmap) -> Unit) -> Unit
) : RecyclerView.Adapter<SearchAiGeneratedAdapter.ItemViewHolder>() {

    private val items = mutableListOf<OnlineStickerMix>()
    /**
     * Called on the main thread after a successful save with the source mix and the new
     * MixSticker; when null, the file is still written but nobody is notified.
     */
    var onItemClick: ((original: OnlineSticker, mixSticker: MixSticker) -> Unit)? = null
    /**
     * Concatenated directly between filesDir and the file name, so both slashes are needed.
     */
    private val mixDir = "/MixTool/"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_ai_generated, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * have no effect until setItems is called again.
     */
    fun setItems(items: List<OnlineStickerMix>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val stickerMix = items[position]
        val material = stickerMix.material
        val original = stickerMix.original
        val text = stickerMix.mixText

        // A recycled holder may still show a finished item, so clicks are disabled and the text is
        // hidden until both loads for this binding complete.
        holder.itemView.isClickable = false
        holder.binding.memeInput.visibility = View.GONE
        holder.binding.text.visibility = View.INVISIBLE

        // LoadingStatus does not override equals, so the tag checks below compare identity with
        // this binding's instance.
        val loadingStatus = LoadingStatus(material, original, null, null)
        holder.itemView.tag = loadingStatus
        styleEditTextCreator.invoke(text, material) { callbackAnimText, bitmap ->
            if (holder.itemView.tag == loadingStatus) {
                // Whichever of the two loads finishes second fills the card. Example: the text
                // bitmap arrives first, setBitmap returns false and nothing changes; when the
                // image arrives, setDrawable returns true and both views are filled.
                if (loadingStatus.setBitmap(bitmap)) {
                    holder.binding.preview.setImageDrawable(loadingStatus.drawable)
                    holder.binding.text.setImageBitmap(loadingStatus.bitmap)
                    holder.binding.text.visibility = View.VISIBLE
                    holder.itemView.isClickable = true
                }
            }
        }

        ImageLoader.loadUrlWithCallback(
            holder.binding.preview,
            stickerMix.original,
            object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true tells Glide the resource was handled here; returning false
                    // lets Glide put it into the preview itself, which happens while the text
                    // bitmap is still pending or when the holder has been rebound.
                    if (holder.itemView.tag == loadingStatus) {
                        if (loadingStatus.setDrawable(resource)) {
                            holder.binding.preview.setImageDrawable(loadingStatus.drawable)
                            holder.binding.text.setImageBitmap(loadingStatus.bitmap)
                            holder.binding.text.visibility = View.VISIBLE
                            holder.itemView.isClickable = true
                            return true
                        }
                    }
                    return false
                }

                // A failed image load leaves the drawable unset, so the card never becomes
                // clickable.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean = false
            },
            ViewUtils.dpToPx(8f)
        )

        holder.itemView.setOnClickListener {
            // The listener captures this binding's LoadingStatus and mix, so a click always acts
            // on the item currently bound.
            handleClick(loadingStatus, holder, original, this@SearchAiGeneratedAdapter, stickerMix, text, it)
        }
    }

    private fun handleClick(
        loadingStatus: LoadingStatus,
        holder: ItemViewHolder,
        original: String,
        adapter: SearchAiGeneratedAdapter,
        onlineSticker: OnlineStickerMix,
        text: String,
        it: View
    ) {
        if (ViewUtils.isFastClick(it)) {
            return
        }
        // Returns only when there is no text bitmap and the text view is not visible.
        if (loadingStatus.bitmap == null && holder.binding.text.visibility != View.VISIBLE) {
            return
        }
        // Hidden again by ProgressHelper.pause at the end of startSave, after success and failure
        // alike.
        ProgressHelper.show(it.context)
        holder.binding.text.post {
            startSave(holder, it, original, loadingStatus, adapter, onlineSticker, text)
        }
    }

    private fun startSave(
        holder: ItemViewHolder,
        it: View,
        original: String,
        loadingStatus: LoadingStatus,
        adapter: SearchAiGeneratedAdapter,
        onlineSticker: OnlineStickerMix,
        text: String
    ) {
        // Runs on IO because the Glide submit().get() calls below block until the load finishes.
        holder.itemView.context.launchInLifecycle(Dispatchers.IO) {
            try {
                // Downloads the raw file so its bytes can be checked for animation and, on the
                // animated path, re-encoded.
                val file = Glide.with(it.context).downloadOnly()
                    .load(original)
                    .submit()
                    .get()
                val isWebp = BitmapUtils.isAnimated(file.absolutePath)
                // A new random name for each save, so repeated clicks produce separate files.
                val uuid = "sticker_" + UuidUtils.randomUuidNoDash()
                // Draws the styled text bitmap over the original image and stores the result as a local file
                val path = if (isWebp) {
                    val tempPath = AppContext.get().cacheDir.absolutePath
                    val rawBytes = file.readBytes()
                    // The encoder callbacks are empty, so progress and error codes from the
                    // encoder are ignored here.
                    val bytes = WebpStickerUtils.encodeAnimWithBitmap(
                        tempPath,
                        rawBytes,
                        loadingStatus.bitmap!!,
                        object : libwebp.Callback {
                            override fun onStart() {}
                            override fun onProcess(current: Int, total: Int) {}
                            override fun onFinished() {}
                            override fun onError(code: Int) {}
                        }
                    )
                    // Yields null when writing fails, which skips the callback below.
                    adapter.saveBytesToLocal(holder.binding.root.context, uuid, bytes)
                } else {
                    // Decoded at 512x512 and copied to a mutable ARGB_8888 bitmap, because Canvas
                    // needs a mutable bitmap to draw on.
                    val bitmap = Glide.with(it.context)
                        .asBitmap()
                        .load(original)
                        .submit(512, 512)
                        .get()
                        .copy(Bitmap.Config.ARGB_8888, true)
                    // The text bitmap is drawn at the top-left corner at its own size, with no
                    // scaling.
                    Canvas(bitmap)
                        .drawBitmap(loadingStatus.bitmap!!, 0f, 0f, Paint())
                    adapter.saveBitmapToLocal(holder.binding.root.context, uuid, bitmap)
                }
                // A null or empty path means the save failed; the item click is skipped but the
                // progress indicator still closes.
                if (!StringUtils.isEmpty(path)) {
                    withContext(Dispatchers.Main) {
                        onItemClick?.let {
                            val mixSticker = MixSticker()
                            mixSticker.onlineId = uuid
                            mixSticker.path = path!!
                            mixSticker.mixText = text
                            mixSticker.sourceOnlineId = onlineSticker.id
                            mixSticker.sourceOriginal = original
                            // This is the same Material object held by the mix in items, not a
                            // copy, so setting its text also changes that item.
                            val newMaterial = onlineSticker.material
                            newMaterial.text = text
                            mixSticker.material = newMaterial
                            it.invoke(onlineSticker, mixSticker)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Failures in the download, encoding or saving are only logged, with no callback.
                Logger.e("SearchAiGeneratedAdapte", "click error", e)
            }
            // Runs after both success and failure, returning to the main thread to close the
            // progress indicator.
            withContext(Dispatchers.Main) {
                ProgressHelper.pause(500L)
            }
        }
    }

    /**
     * Encodes the bitmap into memory with compressBitmap, then writes the bytes to a .webp file;
     * returns the absolute path, or null on any failure.
     */
    private fun saveBitmapToLocal(context: Context, fileName: String, bitmap: Bitmap): String? {
        try {
            val dir = File(context.filesDir.toString() + mixDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(context.filesDir.toString() + mixDir + fileName + ".webp")
            // getOrThrow rethrows any write error, so the outer catch logs it and returns null.
            kotlin.runCatching {
                FileOutputStream(file).use { fileOutputStream ->
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    BitmapUtils.compressBitmap(bitmap, byteArrayOutputStream, 100.0f, true)
                    fileOutputStream.write(byteArrayOutputStream.toByteArray())
                }
            }.getOrThrow()
            Logger.d("SearchAiGeneratedAdapte", "save path = ${file.absolutePath} exist = ${file.exists()}")
            return file.absolutePath
        } catch (e: Throwable) {
            Logger.e("SearchAiGeneratedAdapte", "saveToLocal ", e)
            return null
        }
    }

    /**
     * Writes bytes that were already encoded unchanged to a .webp file; returns the absolute path,
     * or null on any failure.
     */
    private fun saveBytesToLocal(context: Context, fileName: String, bytes: ByteArray): String? {
        try {
            val dir = File(context.filesDir.toString() + mixDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(context.filesDir.toString() + mixDir + fileName + ".webp")
            kotlin.runCatching {
                FileOutputStream(file).use { fileOutputStream ->
                    fileOutputStream.write(bytes)
                    fileOutputStream.flush()
                }
            }.getOrThrow()
            Logger.d("SearchAiGeneratedAdapte", "save path = ${file.absolutePath} exist = ${file.exists()}")
            return file.absolutePath
        } catch (e: Throwable) {
            Logger.e("SearchAiGeneratedAdapte", "saveToLocal ", e)
            return null
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is created once for each holder and reused on every rebind.
         */
        val binding: MemeCardBinding = MemeCardBinding.bind(view)
    }

    // Collects the preview drawable and the styled text bitmap; complete once both are loaded
    private class LoadingStatus(
        private val material: Material,
        private val imgUrl: String,
        drawable: Drawable?,
        bitmap: Bitmap?
    ) {
        var drawable: Drawable? = drawable
            private set
        var bitmap: Bitmap? = bitmap
            private set

        /**
         * Both setters lock on the instance, so storing a value and checking completeness happen
         * together; a setter returns true whenever both fields are set after its store.
         */
        @Synchronized
        fun setBitmap(bitmap: Bitmap): Boolean {
            this.bitmap = bitmap
            return isComplete()
        }

        @Synchronized
        fun setDrawable(drawable: Drawable): Boolean {
            this.drawable = drawable
            return isComplete()
        }

        private fun isComplete(): Boolean {
            // Complete only when both the preview drawable and the text bitmap are non-null.
            return drawable != null && bitmap != null
        }
    }
}
