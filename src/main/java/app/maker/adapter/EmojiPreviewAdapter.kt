/*
 * Shows a fixed grid of emoji and turns a tapped one into a sticker bitmap. RecyclerView calls
 * onCreateViewHolder, which always inflates item_emoji_preview into an EmojiViewHolder, then
 * onBindViewHolder, which writes the emoji text and installs a click listener for that position. A
 * click goes to handleEmojiClick, which draws the emoji centered on a new 170 by 170 ARGB_8888
 * bitmap and passes it, with the emoji string, to onEmojiSelected. The code-point list is the only
 * data source, so the item count and each position's emoji never change for the adapter's
 * lifetime.
 */
package app.maker.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.StickerBitmap

class EmojiPreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry is a Unicode code point. Entries above 0xFFFF need a surrogate pair, so they are
     * turned into text with Character.toChars rather than a single Char. The index in this list is
     * the adapter position.
     */
    private val emojis = listOf(
        0x1F600, 0x1F603, 0x1F604, 0x1F601, 0x1F606, 0x1F605, 0x1F923, 0x1F602,
        0x1F643, 0x1F609, 0x1F60A, 0x1F607, 0x1F970, 0x1F60D, 0x1F929, 0x1F618,
        0x263A, 0x1F61A, 0x1F972, 0x1F60B, 0x1F61C, 0x1F92A, 0x1F911, 0x1F917,
        0x1F92B, 0x1F914, 0x1F910, 0x1F928, 0x1F610, 0x1F636, 0x1F60F, 0x1F644,
        0x1F925, 0x1F60C, 0x1F614, 0x1F924, 0x1F62A, 0x1F634, 0x1F637, 0x1F912,
        0x1F915, 0x1F922, 0x1F92E, 0x1F927, 0x1F975, 0x1F976, 0x1F974, 0x1F635,
        0x1F92F, 0x1F920, 0x1F973, 0x1F978, 0x1F60E, 0x1F913, 0x1F9D0, 0x1F632,
        0x1F633, 0x1F97A, 0x1F627, 0x1F628, 0x1F630, 0x1F622, 0x1F62D, 0x1F631,
        0x1F616, 0x1F61E, 0x1F629, 0x1F971, 0x1F624, 0x1F621, 0x1F620, 0x1F92C,
        0x1F608, 0x1F47F, 0x1F480, 0x2620, 0x1F4A9, 0x1F921, 0x1F479, 0x1F47B,
        0x1F47D, 0x1F63A, 0x1F638, 0x1F639, 0x1F63B, 0x1F63D, 0x1F640, 0x1F63F,
        0x1F63E, 0x1F648, 0x1F649, 0x1F64A, 0x1F48B, 0x1F498, 0x1F49D, 0x1F496,
        0x1F497, 0x1F493, 0x1F49E, 0x1F495, 0x2763, 0x1F494, 0x2764, 0x1F9E1,
        0x1F49B, 0x1F49A, 0x1F499, 0x1F90E, 0x1F5A4, 0x1F4A2, 0x1F4A5, 0x1F4A8,
        0x1F573, 0x1F4A3, 0x1F4AD, 0x1F4A4, 0x1F44B, 0x1F596, 0x1F44C, 0x1F90F,
        0x270C, 0x1F91E, 0x1F918, 0x1F448, 0x1F449, 0x1F446, 0x1F447, 0x1F44D,
        0x1F44E, 0x270A, 0x1F44A, 0x1F44F, 0x1F91D, 0x1F64F, 0x1F485, 0x1F4AA,
        0x1F9E0, 0x1F440, 0x1F445, 0x1F444, 0x1F476, 0x1F9D2, 0x1F466, 0x1F467,
        0x1F9D1, 0x1F977, 0x1F477, 0x1F934, 0x1F478, 0x1F473, 0x1F472, 0x1F9D5,
        0x1F935, 0x1F470, 0x1F385, 0x1F936, 0x1F9B8, 0x1F9B9, 0x1F9DA, 0x1F9DB,
        0x1F9DC, 0x1F9DD, 0x1F486, 0x1F483, 0x1F57A, 0x1F46F, 0x1F9D6, 0x1F9D7,
        0x1F93A, 0x1F3C7, 0x26F7, 0x1F3C2, 0x1F3CC, 0x1F3C4, 0x1F412, 0x1F415,
        0x1F9AE, 0x1F43A, 0x1F98A, 0x1F99D, 0x1F431, 0x1F981, 0x1F42F, 0x1F434,
        0x1F42E, 0x1F437, 0x1F43D, 0x1F43C, 0x1F43E, 0x1F414, 0x1F577, 0x1F339,
        0x1F490, 0x1F940, 0x2618, 0x1F341, 0x1F349, 0x1F34B, 0x1F34C, 0x1F351,
        0x1F346, 0x1F33D, 0x1F95E, 0x1F356, 0x1F9C0, 0x1F357, 0x1F354, 0x1F35F,
        0x1F355, 0x1F32D, 0x1F32E, 0x1F95A, 0x1F377, 0x1F37A, 0x1F37B, 0x2B50,
        0x1F31E, 0x1F31F, 0x26C5, 0x26C8, 0x1F324, 0x1F325, 0x1F327, 0x1F329,
        0x1F308, 0x2614, 0x26A1, 0x2603, 0x1F525, 0x1F4A7, 0x1F30A, 0x1F383,
        0x2728, 0x1F389, 0x1F38A, 0x1F381, 0x1F4B0, 0x1F4BC, 0x1F48A,
    )
    /**
     * Set by the host to receive the rendered sticker. While it is null, clicks still build the
     * bitmap but nothing receives it.
     */
    var onEmojiSelected: ((sticker: StickerBitmap) -> Unit)? = null

    inner class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.preview)

        fun bindEmoji(codePoint: Int) {
            textView.text = String(Character.toChars(codePoint))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_emoji_preview, parent, false)
        return EmojiViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmojiViewHolder -> {
               // The listener is replaced on every bind, so a recycled holder reports the emoji of
               // its current position, not the one it showed before.
               val emoji = emojis[position]
                holder.bindEmoji(emoji)
                holder.itemView.setOnClickListener { view ->
                    handleEmojiClick(emoji, this, view)
                }
            }
        }
    }

    override fun getItemCount(): Int = emojis.size
    companion object {
        /**
         * Lives in the companion object, so it reaches the callback through the adapter argument.
         * It runs on the thread that delivers the click and allocates a new bitmap on every tap.
         */
        private fun handleEmojiClick(
            emoji: Int,
            adapter: EmojiPreviewAdapter,
            view: View
        ) {
            val size = 170
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.textAlign = Paint.Align.CENTER
            paint.textSize = DensityUtils.dp2px(44f).toFloat()
            val x = canvas.width / 2
            // Centers the glyph vertically, since ascent is negative. With ascent -100 and descent
            // 30 the offset is -35, so the baseline lands at 85 + 35 = 120.
            val y = ((canvas.height / 2) - (paint.descent() + paint.ascent()) / 2).toInt()
            canvas.drawText(String(Character.toChars(emoji)), x.toFloat(), y.toFloat(), paint)
            adapter.onEmojiSelected?.invoke(StickerBitmap(1, String(Character.toChars(emoji)), bitmap))
        }
    }
}
