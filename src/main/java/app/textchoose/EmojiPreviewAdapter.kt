/*
 * Shows a fixed list of emoji code points in a RecyclerView, one text cell per entry, and reports
 * the tapped emoji as a string. onCreateViewHolder inflates each cell. onBindViewHolder converts
 * the code point at that position into text and attaches a click handler. The handler forwards the
 * same string to whatever listener setClickListener last stored, or does nothing when none is
 * stored.
 */
package app.textchoose

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lokiai.facetoon.R

class EmojiPreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null means taps are ignored. The listener is read at click time, so setting it after binding
     * still takes effect without a rebind.
     */
    private var clickListener: ((String) -> Unit)? = null

    // 可选 emoji 的码点列表
    private val emojiCodes: List<Int> = listOf(
        128512, 128515, 128516, 128513, 128518, 128517, 129315, 128514,
        128579, 128521, 128522, 128519, 129392, 128525, 129321, 128536, 9786, 128538, 129394, 128523, 128540,
        129322, 129297, 129303, 129323, 129300, 129296, 129320, 128528, 128566, 128527, 128580, 129317, 128524,
        128532, 129316, 128554, 128564, 128567, 129298, 129301, 129314, 129326, 129319, 129397, 129398, 129396,
        128565, 129327, 129312, 129395, 129400, 128526, 129299, 129488, 128562, 128563, 129402, 128551, 128552,
        128560, 128546, 128557, 128561, 128534, 128542, 128553, 129393, 128548, 128545, 128544, 129324, 128520,
        128127, 128128, 9760, 128169, 129313, 128121, 128123, 128125, 128570, 128568, 128569, 128571, 128573,
        128576, 128575, 128574, 128584, 128585, 128586, 128139, 128152, 128157, 128150, 128151, 128147, 128158,
        128149, 10083, 128148, 10084, 129505, 128155, 128154, 128153, 129294, 128420, 128162, 128165, 128168,
        128371, 128163, 128173, 128164, 128075, 128406, 128076, 129295, 9996, 129310, 129304, 128072, 128073,
        128070, 128071, 128077, 128078, 9994, 128074, 128079, 129309, 128591, 128133, 128170, 129504, 128064,
        128069, 128068, 128118, 129490, 128102, 128103, 129489, 129399, 128119, 129332, 128120, 128115, 128114,
        129493, 129333, 128112, 127877, 129334, 129464, 129465, 129498, 129499, 129500, 129501, 128134, 128131,
        128378, 128111, 129494, 129495, 129338, 127943, 9975, 127938, 127948, 127940, 128018, 8001, 129454, 128058,
        129418, 129437, 128049, 129409, 128047, 128052, 128046, 128055, 128061, 128060, 128062, 128020, 128375,
        127801, 128144, 129344, 9752, 127809, 127817, 127819, 127820, 127825, 127814, 127805, 129374, 127830,
        129472, 127831, 127828, 127839, 127829, 127789, 127790, 129370, 127863, 127866, 127867, 11088, 127774,
        127775, 9925, 9928, 127780, 127781, 127783, 127785, 127752, 9748, 9889, 9731, 128293, 128167, 127754,
        127875, 10024, 127881, 127882, 127873, 128176, 128188, 128138
    )

    inner class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.preview)

        // Character.toChars builds a surrogate pair for code points above 65535. For example,
        // 128512 becomes two UTF-16 chars, while 9786 becomes one.
        fun bind(codePoint: Int) {
            textView.text = String(Character.toChars(codePoint))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_text_emoji_preview, parent, false)
        return EmojiViewHolder(view)
    }

    /**
     * Only EmojiViewHolder is ever created, so the type check always passes here. The position
     * indexes emojiCodes directly, which stays in range because getItemCount returns its size.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EmojiViewHolder) {
            val codePoint = emojiCodes[position]
            holder.bind(codePoint)
            holder.itemView.setOnClickListener {
                clickListener?.invoke(String(Character.toChars(codePoint)))
            }
        }
    }

    /**
     * The list never changes, so the count is constant and needs no notify calls.
     */
    override fun getItemCount(): Int = emojiCodes.size

    /**
     * Passing null clears the listener, so later taps are ignored.
     */
    fun setClickListener(listener: ((String) -> Unit)?) {
        this.clickListener = listener
    }
}
