/*
 * Shows category tiles, each with an image and its search term, and passes the tapped tile's term
 * to the listener set by setOnCategoryClickListener. setCategories replaces the whole list and
 * redraws it, and every row uses the single CategoryViewHolder type.
 */
package animate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PreviewCardItemBinding
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.TenorCategoriesTag
import app.media.ViewUtils

class TenorCategoriesAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val categories = mutableListOf<TenorCategoriesTag>()
    private var onCategoryClickListener: ((String) -> Unit)? = null

    private fun onCategoryClick(tag: TenorCategoriesTag, v: View) {
        if (ViewUtils.isFastClick(v)) {
            return
        }
        // Every tag must carry a non-null searchterm, or the tap throws.
        onCategoryClickListener?.invoke(tag.searchterm!!)
    }

    fun setCategories(newData: List<TenorCategoriesTag>) {
        // Clearing and then adding copies the tags, so later changes to the caller's list do not
        // reach the adapter.
        categories.clear()
        categories.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            val category = categories[position]
            holder.binding.preview.setImageURI(category.image)
            holder.binding.name.text = category.searchterm
            // Reset on each bind so that a recycled row reports its current category.
            holder.itemView.setOnClickListener {
                onCategoryClick(category, it)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.item_tenor_categories, parent, false
        )
        return CategoryViewHolder(view)
    }

    /**
     * Gives the same value as getItemCount, under its own name.
     */
    fun getCategoryCount(): Int {
        return this.categories.size
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = PreviewCardItemBinding.bind(itemView)
    }

    fun setOnCategoryClickListener(listener: ((String) -> Unit)?) {
        onCategoryClickListener = listener
    }
}
