/*
 * Marks selection on a local sticker picture cell in the same way as the picture grid cell.
 * Selected items show a round accent badge with their 1-based order in the selection and a white
 * 1.5 dp border. Other items hide the badge and get a grey border of the same width.
 */
package app.photoselect

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemLocalStickersPicBinding
import core.AppContext
import selection.SelectedItem as PhotoItem
import app.media.ViewUtils
import com.lokiai.facetoon.R
import com.amulyakhare.textdrawable.TextDrawable

class SelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: ItemLocalStickersPicBinding = ItemLocalStickersPicBinding.bind(itemView)

    fun bindSelection(current: PhotoItem, selects: List<PhotoItem>) {
        // contains and indexOf each scan the whole list, so one bind takes time linear in the
        // selection size, and an item listed twice shows its first position.
        if (selects.contains(current)) {
            val textImageDraw = TextDrawable.builder()
                .beginConfig()
                .useFont(ResourcesCompat.getFont(AppContext.getContext(), R.font.opensans_b_bold))
                .fontSize(ViewUtils.dpToPx(11F))
                .endConfig()
                .buildRound(
                    (selects.indexOf(current) + 1).toString(),
                    ContextCompat.getColor(itemView.context, R.color.colorAccent)
                )
            binding.multiNum.visibility = View.VISIBLE
            binding.multiNum.setImageDrawable(textImageDraw)
            binding.backCard.strokeColor = Color.parseColor("#FFFFFF")
            binding.backCard.strokeWidth =
                ViewUtils.dpToPx(1.5f)
        } else {
            // Both branches set colour and width, so a recycled holder never keeps the previous
            // item's border.
            binding.multiNum.visibility = View.INVISIBLE
            binding.backCard.strokeColor = Color.parseColor("#CCCCCC")
            binding.backCard.strokeWidth =
                ViewUtils.dpToPx(1.5f)
        }

    }
}
