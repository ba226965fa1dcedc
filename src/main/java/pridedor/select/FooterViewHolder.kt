/*
 * Holder for the footer row; it keeps no binding or state.
 */
package pridedor.select

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
