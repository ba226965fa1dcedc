package colorboard

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.ScreenUtils
import textstyle.TextFill

/**
 * The colour board of a text editor: a row of round swatches, one a colour or gradient. A tap
 * marks the swatch and hands its colours and position to the listener.
 */
class StickerAdapter(private val mode: DetailListener) : RecyclerView.Adapter<StickerAdapter.SwatchHolder>() {

    /** Where the board is shown. */
    enum class DetailListener { ANIM }

    private val items = ArrayList<TextFill>()
    private var selected = -1
    private var onColorSelected: ((TextFill, Int) -> Unit)? = null

    fun setItems(list: List<TextFill>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnColorSelected(listener: (fill: TextFill, position: Int) -> Unit) {
        onColorSelected = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwatchHolder {
        val size = ScreenUtils.dpToPx(32f)
        val view = View(parent.context)
        view.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply {
            marginStart = ScreenUtils.dpToPx(6f)
            marginEnd = ScreenUtils.dpToPx(6f)
        }
        return SwatchHolder(view)
    }

    override fun onBindViewHolder(holder: SwatchHolder, position: Int) {
        val fill = items[position]
        val colors = if (fill.colors.size > 1) fill.colors else intArrayOf(fill.getColor(), fill.getColor())
        holder.itemView.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
            shape = GradientDrawable.OVAL
            if (position == selected) setStroke(ScreenUtils.dpToPx(3f), 0xFF2F80ED.toInt())
        }
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val old = selected
            selected = pos
            if (old >= 0) notifyItemChanged(old)
            notifyItemChanged(pos)
            onColorSelected?.invoke(items[pos], pos)
        }
    }

    class SwatchHolder(view: View) : RecyclerView.ViewHolder(view)
}
