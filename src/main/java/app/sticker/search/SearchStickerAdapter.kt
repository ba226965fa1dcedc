/*
 * Binds search-result stickers in one of three ways, chosen per item: DIY keyword items (an
 * `OnlineSticker` with a non-empty `first_diy_keyword` extra), mix items (`OnlineStickerMix`), and
 * plain stickers. DIY items load through Fresco and, on tap, snapshot the editor container to a
 * WebP file, then open the sticker detail. Mix items combine a Glide-loaded image with an overlay
 * bitmap from `styleEditTextCreator`; a `LoadingStatus` stored in `itemView.tag` is shared by both
 * loads and the click handler. On tap the two are merged on the IO dispatcher, written under
 * `filesDir/MixTool/`, and passed to `onMixStickerClick` on the main thread. Plain items only
 * forward taps to `onStickerClick`, and both callbacks are called with `?.`, so nothing happens
 * until the setters have been called.
 */
package app.sticker.search

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.imagepipeline.image.ImageInfo
import com.google.webp.libwebp
import com.calrolin.common.utils.DensityUtils
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.pojo.MixSticker
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.OnlineStickerMix
import app.analytics.EventTracker
import app.binding.EditorContainerBinding
import app.media.ViewUtils
import app.extensions.launchInLifecycle
import app.media.BitmapUtils
import app.media.FileUtils
import app.media.ImageLoader
import app.media.StringUtils
import app.media.ToastUtils
import app.media.UriUtils
import app.media.UuidUtils
import app.media.WebpStickerUtils
import app.sticker.items.StickerItem2
import app.sticker.tab.StickerTabHeaderViewModel
import app.sticker2.StickerFileManager
import beldetro.BeldeTro
import logging.Logger
import core.AppContext
import feed.FeedItem
import sticker.adapter.StickerAdapter
import tracking.EventBuilder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `fixedCount` uses `Int.MIN_VALUE` to mean "use the real data size". `paddingPotion` picks which
 * edge gets the 16dp gap. `viewModel` is read only when binding `BOTTOM` rows.
 */
class SearchStickerAdapter(
    val keyword: String,
    private val lifecycleOwner: LifecycleOwner,
    private val styleEditTextCreator: (String, Material, ((Material, Bitmap) -> Unit)) -> Unit,
    private val layoutInflater: LayoutInflater,
    private val fixedCount: Int = Int.MIN_VALUE,
    private val paddingPotion: PaddingPosition,
    private val fragmentManager: FragmentManager,
    private val viewModel: StickerTabHeaderViewModel? = null
) : StickerAdapter<StickerItem2<*>>(layoutInflater, null) {

    /**
     * Has both leading and trailing slashes so it can sit directly between `filesDir` and the file
     * name, giving `filesDir/MixTool/sticker_<uuid>.webp`.
     */
    private val mixToolDir = "/MixTool/"

    /**
     * The binding is built once per holder and reused on every rebind of a recycled view.
     */
    class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = EditorContainerBinding.bind(itemView)

        fun getBinding() : EditorContainerBinding {
            return binding
        }
    }

    enum class PaddingPosition {
        TOP, BOTTOM
    }

    /**
     * Any value other than the sentinel is returned as is, regardless of the list size; for
     * example, `fixedCount = 6` always reports 6 rows.
     */
    override fun getItemCount(): Int {
        return if (fixedCount == Int.MIN_VALUE) {
            super.getItemCount()
        } else {
            return fixedCount
        }
    }

    fun getFragmentManager(): FragmentManager {
        return fragmentManager
    }

    private var onStickerClick: ((OnlineSticker) -> Unit)? = null

    var onMixStickerClick: ((OnlineSticker, MixSticker) -> Unit)? = null
        private set

    fun getLifecycleOwner(): LifecycleOwner {
        return lifecycleOwner
    }

    /**
     * The public `val keyword` already produces a JVM getter named `getKeyword`, so this function
     * needs a different JVM name to avoid a signature clash.
     */
    @JvmName("getKeywordFn")
    fun getKeyword(): String {
        return keyword
    }

    override fun createItemViewHolder(
        inflater: LayoutInflater?,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The `inflater` argument is ignored; the constructor's `layoutInflater` is used instead.
        val viewHolder: StickerViewHolder = StickerViewHolder(layoutInflater.inflate(R.layout.item_search_sticker, parent, false))

        // Every row gets 8dp left and right; the 16dp gap goes on the top for `TOP` and on the
        // bottom for `BOTTOM`.
        when(paddingPotion) {
            PaddingPosition.TOP -> {
                viewHolder.getBinding().root.setPadding(ViewUtils.dpToPx(PADDING_DP), ViewUtils.dpToPx(16), ViewUtils.dpToPx(PADDING_DP), 0)
            }

            PaddingPosition.BOTTOM -> {
                viewHolder.getBinding().root.setPadding(ViewUtils.dpToPx(PADDING_DP), 0, ViewUtils.dpToPx(PADDING_DP), ViewUtils.dpToPx(16))
            }
        }
        return viewHolder
    }

    override fun bindItemViewHolder(
        holder: RecyclerView.ViewHolder?,
        item: FeedItem<*>?
    ) {
        if (holder is StickerViewHolder) {
            // `BOTTOM` rows are re-checked on every bind: when the view model has no entities, the
            // 16dp gap moves to the top, matching the `TOP` layout. A null view model keeps the
            // gap at the bottom.
            if (paddingPotion == PaddingPosition.BOTTOM) {
                if (viewModel != null && viewModel.entities.value.isEmpty()) {
                    holder.getBinding().root.setPadding(ViewUtils.dpToPx(PADDING_DP), ViewUtils.dpToPx(16), ViewUtils.dpToPx(PADDING_DP), 0)
                } else {
                    holder.getBinding().root.setPadding(ViewUtils.dpToPx(PADDING_DP), 0, ViewUtils.dpToPx(PADDING_DP), ViewUtils.dpToPx(16))
                }
            }
            // Throws if the item is null or its data is not an `OnlineSticker`.
            val sticker = item!!.data as OnlineSticker

            // The local `keyword` shadows the adapter property and is only checked for emptiness;
            // the text shown below comes from `this.keyword`.
            val keyword = sticker.extras.getStringExtra("first_diy_keyword")
            if (!keyword.isNullOrEmpty()) {
                val binding = holder.getBinding()

                holder.itemView.isClickable = true
                // Clears any listener left by a recycled holder, so taps do nothing until Fresco
                // reports the final image and the listener below is installed.
                holder.itemView.setOnClickListener(null)
                binding.memeInput.text = this.keyword
                binding.text.visibility = View.GONE
                binding.memeInput.visibility = View.VISIBLE
                // A fresh hierarchy with zero fade is built on every bind, so the image appears
                // without a cross-fade.
                val hierarchy = GenericDraweeHierarchyBuilder.newInstance(holder.itemView.context.resources).setFadeDuration(0).build()
                binding.preview.hierarchy = hierarchy
                val listener = object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                        holder.itemView.setOnClickListener { view ->
                            if (ViewUtils.isFastClick(view)) {
                                return@setOnClickListener
                            }

                            saveDiySticker(holder.itemView.context, sticker.id, holder.getBinding().editorContainer, holder.getBinding().memeInput, this@SearchStickerAdapter.keyword, lifecycleOwner)
                        }
                    }
                }
                // Animation autoplays only when `anim == 1`; any other value leaves the first
                // frame still.
                binding.preview.controller = Fresco.newDraweeControllerBuilder().setUri(ImageLoader.transformImageUri(UriUtils.parse(sticker.original))).setAutoPlayAnimations(sticker.anim == 1).setControllerListener(listener).build()
            } else if(sticker is OnlineStickerMix) {
                // 混合类型、展示样式
                val original = sticker.original
                val material = sticker.material
                val mixText = sticker.mixText

                val binding = holder.getBinding()

                // The row stays unclickable until both the image and the overlay bitmap have
                // arrived.
                holder.itemView.isClickable = false
                binding.memeInput.visibility = View.GONE
                binding.text.visibility = View.INVISIBLE

                // 加载
                val loadingStatus = LoadingStatus(material, original, null, null)
                // The tag acts as a token: both callbacks compare it by reference, so a result
                // arriving after the holder has been rebound to another item is ignored.
                holder.itemView.tag = loadingStatus
                styleEditTextCreator.invoke(mixText, material, label@ { _, bitmap ->
                    if (holder.itemView.tag == loadingStatus) {
                        // Whichever half arrives second gets `true` and fills the views. For
                        // example, if the bitmap comes first, `updateBitmap` returns false; the
                        // later Glide drawable then returns true and shows both.
                        if (loadingStatus.updateBitmap(bitmap)) {
                            holder.getBinding().preview.setImageDrawable(loadingStatus.getDrawable())
                            holder.getBinding().text.setImageBitmap(loadingStatus.getBitmap())
                            holder.getBinding().text.visibility = View.VISIBLE
                            holder.itemView.isClickable = true
                        }
                    }
                })
                // Returning true from `onResourceReady` tells Glide the listener has handled the
                // resource, so Glide does not set it itself; returning false lets Glide display it
                // normally. `onLoadFailed` returns false, so Glide's own failure handling still
                // runs.
                ImageLoader.loadUrlWithCallback(binding.preview, sticker.original, object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (holder.itemView.tag == loadingStatus) {
                            if (loadingStatus.updateDrawable(resource)) {
                                holder.getBinding().preview.setImageDrawable(loadingStatus.getDrawable())
                                holder.getBinding().text.setImageBitmap(loadingStatus.getBitmap())
                                holder.getBinding().text.visibility = View.VISIBLE
                                holder.itemView.isClickable = true
                                return true
                            }
                        }
                        return false
                    }
                }, ViewUtils.dpToPx(8.0f))
                holder.itemView.setOnClickListener { view ->
                    if (ViewUtils.isFastClick(view)) {
                        return@setOnClickListener
                    }
                    // The tap is dropped only when there is no overlay bitmap and the text view is
                    // not visible.
                    if (loadingStatus.getBitmap() == null && holder.getBinding().text.visibility != View.VISIBLE) {
                        return@setOnClickListener
                    }
                    // The loading dialog is always dismissed after the try/catch below, whether
                    // the merge succeeds or throws.
                    LoadingWithTitleFragment.newInstance(LoadingWithTitleStyle.STYLE_WHILE).showLoading(fragmentManager)
                    holder.getBinding().text.post {
                        holder.itemView.context.launchInLifecycle(Dispatchers.IO) {
                            var path: String? = ""
                            try {
                                // `submit().get()` blocks until Glide has the original as a local
                                // file, which is acceptable here because this runs on
                                // `Dispatchers.IO`.
                                val src = Glide.with(view.context).asFile().load(original).submit().get()
                                // WebP sources go through the libwebp encoder with the overlay so
                                // that animation frames are kept; other formats are flattened to a
                                // single bitmap.
                                val isWebp = BitmapUtils.isWebp(src.absolutePath)
                                val newFilePath = "sticker_" + UuidUtils.randomUuidNoDash()
                                if (isWebp) {
                                    val cacheDirPath = AppContext.get().cacheDir.absolutePath
                                    val srcBytes = src.readBytes()
                                    val watermarkBitmap = loadingStatus.getBitmap()!!
                                    // The progress callbacks are empty, so only the returned bytes
                                    // are used; the `!!` below throws if the encoder returns null,
                                    // and that is caught by the outer catch.
                                    val animBytes = WebpStickerUtils.encodeAnimWithBitmap(cacheDirPath, srcBytes, watermarkBitmap, object : libwebp.Callback {
                                        override fun onError(code: Int) {}

                                        override fun onFinished() {}

                                        override fun onProcess(current: Int, total: Int) {}

                                        override fun onStart() {}
                                    })
                                    path = saveBytesToLocal(holder.getBinding().root.context, newFilePath, animBytes!!)
                                } else {
                                    // The source is decoded at 512x512 and copied as a mutable
                                    // `ARGB_8888` bitmap, because `Canvas` can only draw onto a
                                    // mutable bitmap.
                                    val srcBitmap = Glide.with(view.context).asBitmap().load(original).submit(512, 512).get().copy(Bitmap.Config.ARGB_8888, true)

                                    // The overlay is drawn unscaled at the top-left corner of the
                                    // source.
                                    Canvas(srcBitmap).drawBitmap(loadingStatus.getBitmap()!!, 0.0f, 0.0f, Paint())
                                    path = saveBitmapToLocal(holder.getBinding().root.context, newFilePath, srcBitmap)
                                }
                                // path starts as "". The save helpers return null if creating the
                                // folder or writing the file throws, and in both cases the
                                // callback is skipped.
                                if (!StringUtils.isEmpty(path)) {
                                    withContext(Dispatchers.Main) {
                                        // The random UUID name doubles as the mix sticker's
                                        // `onlineId`, and the source sticker's material text is
                                        // overwritten with `mixText` before being attached.
                                        onMixStickerClick?.invoke(sticker, MixSticker().also {
                                            it.onlineId = newFilePath
                                            it.path = path!!
                                            it.mixText = mixText
                                            it.sourceOnlineId = sticker.id
                                            it.sourceOriginal = original
                                            sticker.material.text = mixText
                                            it.material = sticker.material
                                        })
                                    }
                                }
                            } catch (e: Throwable) {
                                // Any failure (download, encode or the `!!` checks) is only
                                // logged; no callback is made.
                                Logger.e("SearchStickerAdapt", "click error", e)
                            }
                            withContext(Dispatchers.Main) {
                                LoadingWithTitleFragment.dismissLoading(fragmentManager)
                            }
                        }
                    }

                }
            } else {
                holder.itemView.isClickable = true
                holder.itemView.setOnClickListener { view ->
                    if (ViewUtils.isFastClick(view)) {
                        return@setOnClickListener
                    }
                    onStickerClick?.invoke(sticker)
                }

                holder.getBinding().memeInput.visibility = View.GONE
                holder.getBinding().text.visibility = View.GONE

                val thumb = sticker.thumbnail
                val controller = Fresco.newDraweeControllerBuilder().setUri(if (thumb.isNullOrBlank()) { sticker.original } else { thumb }).setAutoPlayAnimations(sticker.anim == 1).build()
                holder.getBinding().preview.controller = controller
            }
        }
    }

    /**
     * `container.tag` is used as a busy flag so repeated taps are dropped while a save is in
     * progress.
     */
    private fun saveDiySticker(context: Context, stickerId: String, container: View, editText: TextView, keyword: String, owner: LifecycleOwner) {
        EventTracker.logEvent("Search_Sticker_Diy_Item_Click")
        if (container.tag == true) {
            return
        }
        // `lifecycleScope` runs on the main thread, so the view changes and the snapshot below
        // happen on the UI thread, and only the encoding moves to IO.
        owner.lifecycleScope.launch {
            container.tag = true
            // The cursor and both backgrounds are cleared so that the snapshot captures only the
            // image and the text.
            editText.clearFocus()
            editText.isCursorVisible = false
            editText.setBackgroundResource(R.color.transparent)
            container.setBackgroundResource(R.color.transparent)

            val filePath = "${FileUtils.rootDir}/meme/"
            container.isDrawingCacheEnabled = true
            container.buildDrawingCache()
            // The pixels are copied out with `createBitmap` before the drawing cache is destroyed
            // on the next lines.
            val snapshot = Bitmap.createBitmap(container.drawingCache, 0, 0, container.width, container.height)
            container.isDrawingCacheEnabled = false
            container.destroyDrawingCache()
            // The text colour is read on the main thread before switching, because it is part of
            // the file-name hash.
            val textColor = editText.currentTextColor
            val fileName = withContext(Dispatchers.IO) {
                var bitmap = snapshot

                try {
                    bitmap = BitmapUtils.scaleToSticker(bitmap)
                    ByteArrayOutputStream().use { outputStream ->
                        BitmapUtils.compressWebp(bitmap, outputStream, 100f)
                        // The name depends only on the sticker id, the keyword and the text
                        // colour, so saving the same combination again replaces the earlier file.
                        val fileName = "sticker_meme_${DensityUtils.hash(stickerId + keyword + textColor)}.webp"
                        val dirFile = File(filePath)
                        if (!dirFile.exists()) {
                            dirFile.mkdirs()
                        }
                        val file = File("$filePath$fileName")
                        if (file.exists()) {
                            file.delete()
                        }
                        FileUtils.writeAppFile(file.absolutePath, outputStream.toByteArray())
                        fileName
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                } finally {
                    // Runs on both success and failure, releasing the scaled bitmap once its bytes
                    // are written or the save has failed.
                    BitmapUtils.recycle(bitmap)
                }
            }

            container.tag = true
            container.setBackgroundResource(R.color.uikit_white)
            editText.isCursorVisible = true

            // A null name means an exception occurred inside the IO block; the user sees a short
            // toast.
            if (fileName.isNullOrEmpty()) {
                EventTracker.logEventWithParams("Search_Sticker_Diy_Save_Failed", EventBuilder.instance().add("text", keyword).build())
                ToastUtils.showShort(AppContext.get(), "ADD FAILED")
            } else {
                EventTracker.logEventWithParams("Search_Sticker_Diy_Save_Succ", EventBuilder.instance().add("text", keyword).build())
                // If the written file cannot be read back as a sticker, the busy flag is cleared
                // and the detail screen is not opened.
                val sticker = StickerFileManager.readSticker("$filePath$fileName") ?: run {
                    container.tag = false
                    return@launch
                }
                BeldeTro.openStickerDetail(context, sticker.path, stickerId, null, false, "search_local", null, -1, -1, null)
            }
            // Clears the busy flag so the item can be saved again.
            container.tag = false
        }
    }
    /**
     * Replaces any earlier listener; passing null turns plain-sticker taps into no-ops.
     */
    fun setOnStickerClickListener(onStickerClick: ((OnlineSticker) -> Unit)?) {
        this.onStickerClick = onStickerClick
    }

    /**
     * Replaces any earlier listener; passing null means finished mixes are prepared but not
     * delivered.
     */
    fun setOnMixStickerClickListener(onMixStickerClick: ((OnlineSticker, MixSticker) -> Unit)?) {
        this.onMixStickerClick = onMixStickerClick
    }

    /**
     * 是否准备好
     */
    private class LoadingStatus(private val material: Material, private val imgUrl: String, private var drawable: Drawable?, private var bitmap: Bitmap?) {

        /**
         * Both updates are synchronized on the instance, so the readiness check sees a consistent
         * pair even if the callbacks arrive on different threads.
         */
        @Synchronized
        fun updateBitmap(bitmap: Bitmap): Boolean {
            this.bitmap = bitmap
            return isReady()
        }

        @Synchronized
        fun updateDrawable(resource: Drawable): Boolean {
            this.drawable = resource
            return isReady()
        }

        /**
         * Ready only once both halves have been set; neither can be cleared again afterwards.
         */
        private fun isReady(): Boolean {
            return drawable != null && bitmap != null
        }

        fun getBitmap(): Bitmap ?{
            return bitmap
        }

        fun getDrawable(): Drawable ?{
            return drawable
        }
    }

    companion object {
        /**
         * Left and right padding of every row, in dp.
         */
        private const val PADDING_DP = 8
    }

    
    /**
     * Writes the bitmap as WebP to filesDir/MixTool/<filePath>.webp. A write failure returns
     * null. The debug log records whether the file exists.
     */
    private fun saveBitmapToLocal(context: Context, filePath: String, watermarkBitmap: Bitmap): String ? {
        return try {
            val folder = File(context.filesDir.toString() + mixToolDir)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(context.filesDir.toString() + mixToolDir + filePath + ".webp")
            // The inner catch returns null without logging. Only failures while building the
            // folder or path reach the outer catch and the error log. The result of `mkdirs` is
            // not checked, so a missing folder shows up as `FileOutputStream` throwing here.
            try {
                FileOutputStream(file).use { fos ->
                    val animBytes = ByteArrayOutputStream()
                    BitmapUtils.compressWebp(watermarkBitmap, animBytes, 100f, true)
                    fos.write(animBytes.toByteArray())
                }
            } catch (ignored: Throwable) {
                return null
            }
            // Returns the absolute path, which the click handler stores in `MixSticker.path`.
            Logger.d("SearchStickerAdapt", "save path = ${file.absolutePath} exist = ${file.exists()}")
            return file.absolutePath
        } catch (e: Throwable) {
            Logger.e("SearchStickerAdapt", "saveToLocal ", e)
            return null
        }
    }

    
    /**
     * Same layout as saveBitmapToLocal, but it writes already-encoded bytes. Write failures
     * likewise return null.
     */
    private fun saveBytesToLocal(context: Context, filePath: String, animBytes: ByteArray): String ? {
        return try {
            val folder = File(context.filesDir.toString() + mixToolDir)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(context.filesDir.toString() + mixToolDir + filePath + ".webp")
            try {
                // The bytes are written unchanged; for animated WebP they come straight from the
                // encoder.
                FileOutputStream(file).use { fos ->
                    fos.write(animBytes)
                    // Flushed explicitly before `use` closes the stream.
                    fos.flush()
                }
            } catch (ignored: Throwable) {
                return null
            }
            // Reaching this line means the write did not throw; the logged `exist` value confirms
            // it on disk.
            Logger.d("SearchStickerAdapt", "save path = ${file.absolutePath} exist = ${file.exists()}")
            return file.absolutePath
        } catch (e: Throwable) {
            Logger.e("SearchStickerAdapt", "saveToLocal ", e)
            return null
        }
    }
}
