/*
 * Draws a picture grid cell's selection state. A selected item gets a round accent badge showing
 * its 1-based position in the selection list and a white 1.5 dp border. An unselected item hides
 * the badge and gets a grey border of the same width.
 */
package app.photoselect

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.PictureItemBinding
import core.AppContext
import selection.SelectedItem as PhotoItem
import app.media.ViewUtils
import com.lokiai.facetoon.R
import com.amulyakhare.textdrawable.TextDrawable

class SelectionCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: PictureItemBinding = PictureItemBinding.bind(itemView)

    fun bindSelection(current: PhotoItem, selects: List<PhotoItem>) {
        // Matching uses the item's equals, and indexOf returns the first match, so for selects =
        // [a, b, c] and current = b the badge reads 2.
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
            // INVISIBLE rather than GONE keeps the badge's space, so the cell layout does not
            // shift when selection changes.
            binding.multiNum.visibility = View.INVISIBLE
            binding.backCard.strokeColor = Color.parseColor("#CCCCCC")
            binding.backCard.strokeWidth =
                ViewUtils.dpToPx(1.5f)
        }

    }
}
