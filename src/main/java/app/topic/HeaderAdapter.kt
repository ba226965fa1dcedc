/*
 * A RecyclerView adapter with exactly one row, a PackTopicHeader for the given pack, whose share
 * and back taps call the supplied callbacks. The data and listeners are set once, when the holder
 * is created, so binding has nothing left to do.
 */
package app.topic

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bratelio.sticker.pojo.OnlineStickerPack
import ui.packheader.PackTopicHeader

class HeaderAdapter(
    private val pack: OnlineStickerPack?,
    private val onShareClick: () -> Unit,
    private val onBackClick: () -> Unit
) : RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val view = PackTopicHeader(
            parent.context
        )
        view.setData(pack)
        view.setOnShare(onShareClick)

        view.setOnBack(onBackClick)
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
    }

    /**
     * Fixed at one, so onCreateViewHolder runs at most once per attached list.
     */
    override fun getItemCount() = 1

    class HeaderViewHolder(private val header: PackTopicHeader) : RecyclerView.ViewHolder(header)
}
