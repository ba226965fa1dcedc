/*
 * Shows sticker packs as single-choice rows, each with its name, valid-sticker count and an
 * animated marker. The radio button is checked when the row's identifier matches the view model's
 * selected pack. Tapping a row hands its pack to selectPack. The adapter keeps no list of its own,
 * so each count and bind reads the view model's current value.
 */
package com.bratelio.sticker.moudle.maker.result.save.to.pack

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemTelraTorBinding
import com.bratelio.sticker.pack.countValidStickers
import com.bratelio.sticker.pojo.StickerPack
import telrator.TelraTorBottomSheetViewModel

class PackAdapter(private val viewModel: TelraTorBottomSheetViewModel) :
    RecyclerView.Adapter<PackAdapter.ViewHolder>() {

    /**
     * This getter reads viewModel.packs.value afresh on each access, so the adapter must be
     * notified when that value changes or rows go stale.
     */
    val packs: List<StickerPack> get() = viewModel.packs.value

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = ItemTelraTorBinding.bind(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val pack = packs[position]
        holder.binding.packName.text = pack.name
        holder.binding.packNums.text = pack.countValidStickers().toString() + " Stickers"
        // Matching is by identifier, not by object. With no selection the left side is null, so no
        // row is checked.
        holder.binding.radioButton.isChecked =
            viewModel.selectedPack.value?.identifier == pack.identifier
        // Because the button is not clickable, taps reach the item view's listener, and selection
        // stays in the view model instead of the button's own toggle.
        holder.binding.radioButton.isClickable = false
        holder.binding.packIsAnim.isVisible = pack.isAnimatedStickerPack

        // The listener is replaced on every bind, so a recycled holder always selects the pack it
        // currently shows.
        holder.itemView.setOnClickListener {
            viewModel.selectPack(pack)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            ItemTelraTorBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
        )

    override fun getItemCount(): Int {
        return packs.size
    }
}
