/*
 * Holds the state of an emotion sticker maker screen: the caption style and selection state as
 * LiveData, the emotion asset names, and a paged stream of online stickers. The pager's paging
 * source reads and updates the shared keyword field, and each emitted page set starts with an
 * "Add" entry. saveTextSticker renders the picked image and caption into a 512x512 bitmap off the
 * main thread, writes it as an app file and registers it with LocalStickerHelper;
 * loadRingPreviewList reads the saved names back from Prefs.
 */
package com.bratelio.sticker.moudle.maker.emotion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertHeaderItem

import com.bratelio.sticker.pojo.OnlineSticker

import app.emotion.EmotionDIYPagingSource
import app.emotion.EmotionRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import core.AppContext
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import app.emotion.CurrentEmotionData
import app.media.BitmapUtils
import app.media.FileUtils
import app.media.UuidUtils
import app.session.Prefs
import com.bratelio.sticker.moudle.maker.photo.StyleEditText
import helper.LocalStickerHelper
import logging.Logger
import java.io.ByteArrayOutputStream
import java.net.URL

import textstyle.TextBackground
import textstyle.TextFill
import textstyle.TextGradient
import textstyle.TextStroke

class EmotionViewModel : ViewModel() {
    /**
     * Starts with an empty caption; setText replaces the whole value, so observers get one update
     * per call.
     */
    val textStyle = MutableLiveData(Update.TextStyle(
        size = 0,
        text = "",
        color = TextGradient(TextFill.DEFAULT),
        strokeColor = TextStroke.WHITE,
        bgColor = TextBackground.NORMAL
    ))

    val visibility = MutableLiveData(Update.Visibility(
        position = 0, selected = false
    ))
    val repository: EmotionRepository
    /**
     * Read each time the pager builds a new paging source and written back through that source's
     * callback, so a refresh starts from the last keyword it reported.
     */
    var keyword: String? = null

    val emotionNames: LiveData<List<String>>
    val stickers: Flow<PagingData<OnlineSticker>>

    var isEnabled = false

    init {
        repository = EmotionRepository()
        // The builder runs once emotionNames gets an active observer and emits the asset names
        // loaded on the IO dispatcher.
        emotionNames = liveData {
            emit(loadEmotionStickers())
        }
        // cachedIn keeps loaded pages in viewModelScope so a new collector does not reload them;
        // the header is added after caching, to every emitted PagingData.
        stickers = Pager(PagingConfig(pageSize = 18)) {
            EmotionDIYPagingSource(repository, this@EmotionViewModel.keyword) { keyword = it }
        }.flow.cachedIn(viewModelScope).map {
            // extra "Add" entry placed before the loaded stickers
            it.insertHeaderItem(item = OnlineSticker().apply { id = "Add" })
        }
    }

    fun setText(position: Int, text: String, color: TextGradient, strokeColor: TextStroke, bgColor: TextBackground) {
        textStyle.setValue(Update.TextStyle(position, text, color, strokeColor, bgColor))
    }

    fun setVisibility(position: Int, selected: Boolean) {
        visibility.setValue(Update.Visibility(position, selected))
    }

    /**
     * Filled only by a load that finds names; while it stays empty, each call reads the asset
     * folder again.
     */
    private val cachedEmotions = ArrayList<String>()
    suspend fun loadEmotionStickers(): ArrayList<String> = withContext(Dispatchers.IO) {
        // After the first successful load, this returns the cache itself rather than a copy.
        if (cachedEmotions.isNotEmpty()) return@withContext cachedEmotions
        val files = ArrayList<String>()
        try {
            val names = AppContext.get().assets.list("emotion")
            if (!names.isNullOrEmpty()) {
                files.addAll(names)
            }
        } catch (e: Throwable) {
            // an unreadable asset folder leaves the list empty
        }
        cachedEmotions.addAll(files)
        return@withContext files
    }

    /**
     * Draws the picked image with the caption across its lower part into a 512px sticker, writes
     * it as an app file named "sticker_emotion_..." and lists it among the emotion stickers.
     */
    suspend fun saveTextSticker(text: StyleEditText, info: CurrentEmotionData?, emotion: String) {
        // Without template data there is no image to draw, so nothing is saved.
        if (info == null) return
        // The caption is drawn on the calling (main) thread, the rest off it.
        val caption = text.getScrollScreenShot()
        withContext(Dispatchers.IO) {
            try {
                // An image that cannot be opened or decoded ends the save silently, with no file
                // written.
                val base = decode(info.uri) ?: return@withContext
                val size = 512
                val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(out)
                // The source is stretched to fill the square whatever its aspect ratio.
                canvas.drawBitmap(base, null, Rect(0, 0, size, size), null)
                if (caption != null && caption.width > 0) {
                    // The caption keeps its aspect at full width: a 1080x270 capture gives h =
                    // 270*512/1080 = 128, drawn over rows 384 to 512; a capture taller than wide
                    // gives h above 512, and its top is cut off.
                    val h = caption.height * size / caption.width
                    canvas.drawBitmap(caption, null, Rect(0, size - h, size, size), null)
                }
                val name = "sticker_emotion_" + UuidUtils.randomUuidNoDash() + ".webp"
                val bytes = ByteArrayOutputStream()
                BitmapUtils.compress(out, bytes, 100f)
                // The file is written before any LocalStickerHelper call, so a failed write skips
                // all three registrations.
                FileUtils.writeAppFile(name, bytes.toByteArray())
                LocalStickerHelper.saveEmotionInfo(name, text.text, emotion, info.templateId)
                LocalStickerHelper.insertEmotionSticker(name)
                LocalStickerHelper.insertNewSticker(name)
            } catch (e: Throwable) {
                // Failures are only logged; the caller is not told whether the sticker was saved.
                Logger.e("EmotionViewModel", e)
            }
        }
    }

    /** The saved emotion stickers (app file names), in name order. */
    fun loadRingPreviewList(): List<String> =
        Prefs.getInstance().getStringArray("EmotionStickerKey").sorted()

    private fun decode(uri: Uri): Bitmap? {
        val input = when (uri.scheme) {
            "asset" -> AppContext.get().assets.open(uri.path.orEmpty().removePrefix("/"))
            "http", "https" -> URL(uri.toString()).openStream()
            else -> AppContext.get().contentResolver.openInputStream(uri)
        }
        // use closes the stream after decoding; data the factory cannot decode yields null.
        return input?.use { BitmapFactory.decodeStream(it) }
    }

    sealed class Update {
        class TextStyle(val size: Int, val text: String, val color: TextGradient, val strokeColor: TextStroke, val bgColor: TextBackground) : Update()
        class Visibility(val position: Int, val selected: Boolean)
    }
}
