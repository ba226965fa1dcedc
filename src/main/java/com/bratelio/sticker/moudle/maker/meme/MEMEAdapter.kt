/*
 * Shows paged meme templates in a RecyclerView, where each row holds one or two items, overlays a
 * styled caption rendered from the current search query, and on click combines caption and
 * template into a webp sticker file. Binding calls createByMemeList for each slot; it tags the
 * container with its item and starts a coroutine that re-renders the caption whenever the view
 * model's query changes. Clicking either passes the item straight to onMemeClick when the query is
 * empty, or runs exportStickerAsync on IO. That method downloads the template, composites an
 * animated or static result, saves it under filesDir/MEMETool and reports a MixSticker on the main
 * thread.
 */
package com.bratelio.sticker.moudle.maker.meme

import app.analytics.EventTracker
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.IndexedImageItemBinding
import com.bumptech.glide.Glide
import com.google.webp.libwebp
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.pojo.MixSticker
import core.AppContext
import ui.ProgressHelper
import app.media.ViewUtils
import app.extensions.launchInLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.media.BitmapUtils
import app.media.ImageLoader
import app.media.StringUtils
import app.media.UuidUtils
import app.media.WebpStickerUtils
import app.meme2.MemeItem
import app.meme2.MemeViewModel
import androidx.paging.PagingDataAdapter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * styleEditTextCreator gets the caption text and the item's Material and must call back with the
 * rendered caption bitmap; the adapter applies that bitmap only if the view still shows the same
 * item.
 */
class MEMEAdapter(
    private val lifecycleScope: LifecycleCoroutineScope,
    private val memeViewModel: MemeViewModel,
    private val styleEditTextCreator: (String, Material, ((Material, Bitmap?) -> Unit)) -> Unit
) : PagingDataAdapter<MemeItem, MEMEAdapter.MemeViewHolder>(object : DiffUtil.ItemCallback<MemeItem>() {

    /**
     * Identity relies on MemeItem equality, and once two items count as the same, only a differing
     * sticker id triggers a rebind.
     */
    override fun areItemsTheSame(oldItem: MemeItem, newItem: MemeItem): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: MemeItem, newItem: MemeItem): Boolean = oldItem.sticker.id == newItem.sticker.id

}) {

    companion object {
        const val TAG = "MEMEAdapter"
    }

    // Called on the main thread, with a null MixSticker when the query is empty and with the
    // exported sticker otherwise.
    var onMemeClick: ((item: MemeItem, mixSticker: MixSticker?) -> Unit)? = null

    // Compresses the bitmap to webp at quality 100 in memory, then writes it to
    // MEMETool/<fixName>.webp and creates the folder on demand; a file of the same name is
    // truncated and overwritten, and any Throwable is logged and turned into a null return.
    private fun saveBitmapToLocal(context: Context, fixName: String, bitmap: Bitmap): String? {
        return try {
            val path = context.filesDir.toString() + "/MEMETool/"
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }

            val filePath = context.filesDir.toString() + "/MEMETool/${fixName}.webp"
            val saveFile = File(filePath)
            // getOrThrow rethrows the write failure so that the outer catch logs it and returns
            // null.
            kotlin.runCatching {
                FileOutputStream(saveFile).use { fileOutputStream ->
                    val bs = ByteArrayOutputStream()
                    BitmapUtils.compressWebp(bitmap, bs, 100f, true)
                    fileOutputStream.write(bs.toByteArray())
                }

            }.getOrThrow()

            Logger.info(TAG, "save path = ${saveFile.absolutePath} exist = ${saveFile.exists()}")
            return saveFile.absolutePath
        } catch (e: Throwable) {
            Logger.error(TAG, "saveToLocal ", e)
            null
        }
    }

    // Same folder and naming as saveBitmapToLocal, but writes already encoded bytes unchanged,
    // which the animated export path uses.
    private fun saveBytesToLocal(context: Context, fixName: String, bytes: ByteArray): String? {
        return try {
            val path = context.filesDir.toString() + "/MEMETool/"
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }

            val filePath = context.filesDir.toString() + "/MEMETool/${fixName}.webp"
            val saveFile = File(filePath)
            kotlin.runCatching {
                FileOutputStream(saveFile).use { fileOutputStream ->
                    fileOutputStream.write(bytes)
                    fileOutputStream.flush()
                }
            }.getOrThrow()

            Logger.info(TAG, "save path = ${saveFile.absolutePath} exist = ${saveFile.exists()}")
            return saveFile.absolutePath
        } catch (e: Throwable) {
            Logger.error(TAG, "saveToLocal ", e)
            null
        }
    }

    private fun createByMemeList(
        memeListEntity: MemeItem?, container: ConstraintLayout, clickView: CardView, styleImageView: ImageView, img: ImageView
    ) {
        memeListEntity ?: return
        // The caption view is hidden first so a recycled view does not show the previous item's
        // caption before the new one renders.
        styleImageView.visibility = View.INVISIBLE

        val original = memeListEntity.sticker.original
        // A template without an original URL gets no tag, no caption and a listener that does
        // nothing.
        if (TextUtils.isEmpty(original)) {
            container.tag = null
            clickView.setOnClickListener {
                ignoreClick(it)
            }
            return
        }

        clickView.isClickable = false
        styleImageView.visibility = View.VISIBLE
        container.tag = memeListEntity
        lifecycleScope.launch {
            val searchWordCallback: (String) -> Unit = { searchWord: String ->

                val taggedItem = container.tag as? MemeItem
                if (taggedItem != null) {
                    styleImageView.visibility = View.INVISIBLE
                    // Clearing the bitmap makes onMemeItemClicked ignore taps until the new
                    // caption arrives.
                    taggedItem.bitmap = null
                    taggedItem.text = searchWord


                    // An empty query shows the placeholder string, and a longer query is cut to 28
                    // characters, so a 40-character query renders only its first 28;
                    // taggedItem.text still keeps the full query.
                    var oriText = if (TextUtils.isEmpty(searchWord)) {
                        container.resources.getString(R.string.meme_you_text_here)
                    } else {
                        if (searchWord.length > 28) {
                            searchWord.substring(0, 28)
                        } else {
                            searchWord
                        }
                    }

                    styleEditTextCreator.invoke(
                        oriText, taggedItem.material
                    ) { callbackAnimText: Material, bitmap: Bitmap? ->
                        if (taggedItem == container.tag as? MemeItem) {
                            taggedItem.bitmap = bitmap
                            styleImageView.setImageBitmap(bitmap)
                            styleImageView.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // A callback stored under R.id.click_view means this container already has a collector
            // from an earlier bind, so this bind only renders once and starts no second
            // collection.
            if (container.getTag(R.id.click_view) != null) {
                searchWordCallback.invoke(memeViewModel.query)
                return@launch
            }

            //这里是防止重复注册
            searchWordCallback.invoke(memeViewModel.query)
            container.setTag(R.id.click_view, searchWordCallback)
            // collectLatest suspends for the life of lifecycleScope and re-renders the caption on
            // every query emission.
            memeViewModel.queryState.collectLatest { searchWordCallback.invoke(it) }
        }

        ImageLoader.loadUrlWithColorPlaceholder(img, original)

        clickView.setOnClickListener {
            onMemeItemClicked(memeListEntity, styleImageView, img, clickView, original, container, it)
        }
    }

    private fun onMemeItemClicked(
        memeListEntity: MemeItem,
        styleImageView: ImageView,
        img: ImageView,
        clickView: CardView,
        original: String,
        container: ConstraintLayout,
        it: View
    ) {
        // Taps are ignored during rapid repeats and while no caption bitmap is ready.
        if (ViewUtils.isFastClick(it)) {
            return
        }
        memeListEntity.bitmap ?: return

        EventTracker.logEventWithParams("MEME_List_Item_Click")

        if (TextUtils.isEmpty(memeViewModel.query)) {
            onMemeClick?.invoke(memeListEntity, null)
            return
        }

        ProgressHelper.show(it.context)
        // Posting moves the export to a later main-loop pass, after ProgressHelper.show has
        // returned.
        styleImageView.post {
            exportStickerAsync(img, clickView, it, original, memeListEntity, container)
        }
    }

    private fun exportStickerAsync(
        img: ImageView,
        clickView: CardView,
        it: View,
        original: String,
        memeListEntity: MemeItem,
        container: ConstraintLayout
    ) {
        Logger.info(TAG, "img width = ${img.width} imgHeight = ${img.height}")

        clickView.context.launchInLifecycle(Dispatchers.IO) {
            kotlin.runCatching {
                // The blocking Glide get is allowed here because the block runs on Dispatchers.IO.
                val originalFile = Glide.with(it.context).downloadOnly().load(original).submit().get()
                val animated = BitmapUtils.isAnimated(originalFile.absolutePath)

                val fixName = "sticker_" + UuidUtils.randomUuidNoDash()

                var localPath: String? = ""

                // An animated template is read fully into memory and re-encoded with the caption
                // bitmap, using the cache directory as the encoder's working path.
                if (animated) {
                    lateinit var srcBytes: ByteArray
                    val context = AppContext.get()
                    val destWebpPath = context.cacheDir.absolutePath

                    srcBytes = originalFile.readBytes()
                    val textBmp = memeListEntity.bitmap!!
                    val destWebpBytes =
                        WebpStickerUtils.encodeAnimWithBitmap(destWebpPath, srcBytes, textBmp, WebpProgressCallback())
                    localPath = saveBytesToLocal(container.context, fixName, destWebpBytes)

                } else {
                    // A static template is requested at 512 by 512 and copied to a mutable
                    // ARGB_8888 bitmap so a Canvas can draw on it; the caption is drawn unscaled
                    // at the top-left corner.
                    val bitmap = Glide.with(it.context).asBitmap().load(original).submit(512, 512).get().copy(Bitmap.Config.ARGB_8888, true)
                    val bitmap2 = memeListEntity.bitmap!!
                    val canvas = Canvas(bitmap)
                    canvas.drawBitmap(bitmap2, 0f, 0f, Paint())
                    localPath = saveBitmapToLocal(container.context, fixName, bitmap)
                }
                // Only a non-empty saved path produces a MixSticker, so a failed save ends
                // silently apart from the log.
                if (!StringUtils.isEmpty(localPath)) {
                    withContext(Dispatchers.Main) {

                        onMemeClick?.run {
                            val mixSticker = MixSticker()
                            mixSticker.type = 1
                            mixSticker.onlineId = fixName
                            mixSticker.path = localPath!!
                            mixSticker.mixText = memeListEntity.text
                            mixSticker.sourceOnlineId = memeListEntity.sticker.id
                            mixSticker.sourceOriginal = original

                            // The sticker's material carries the item's current text rather than
                            // the text in the template material.
                            val clone = memeListEntity.material.clone()
                            clone.text = memeListEntity.text
                            mixSticker.material = clone
                            this.invoke(memeListEntity, mixSticker)
                        }
                    }
                }
            }.onFailure {
                Logger.error(TAG, "click error", it)
            }
            // Runs after runCatching, so the progress dialog is dismissed whether export
            // succeeded, failed or saved nothing.
            withContext(Dispatchers.Main) {
                ProgressHelper.dismiss()
            }
        }
    }

    // Setting this empty listener still makes the card clickable, so taps on templates without an
    // original are consumed.
    private fun ignoreClick(view: View) {
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemeViewHolder {
        return MemeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_meme_v2, parent, false))
    }

    override fun onBindViewHolder(holder: MemeViewHolder, position: Int) {
        val item = getItem(position)
        // The position is written before the null check, so paging placeholders still show their
        // index.
        holder.binding.index.text = "$position"
        item ?: return
        createByMemeList(item, holder.binding.container, holder.binding.clickView, holder.binding.text, holder.binding.img)
        // The second slot appears only when the item has another; otherwise it is GONE, so a
        // recycled row does not keep a stale second template.
        item.another?.let {
            holder.binding.container2.visibility = View.VISIBLE
            createByMemeList(it, holder.binding.container2, holder.binding.clickView2, holder.binding.text2, holder.binding.img2)
        } ?: run {
            holder.binding.container2.visibility = View.GONE
        }
        holder.binding.root.requestLayout()
    }

    class MemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Binds the views of the inflated item_meme_v2 layout, one set for each of the two slots.
         */
        val binding: IndexedImageItemBinding = IndexedImageItemBinding.bind(itemView)
    }


    // Every encoder event is ignored; it exists only to satisfy encodeAnimWithBitmap's callback
    // parameter.
    class WebpProgressCallback : libwebp.Callback {
        override fun onProcess(current: Int, total: Int) {
        }

        override fun onStart() {
        }

        override fun onFinished() {
        }

        override fun onError(errorCode: Int) {
        }

    }
}
