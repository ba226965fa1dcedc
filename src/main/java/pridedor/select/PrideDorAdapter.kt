/*
 * Shows selectable tags in a RecyclerView, with a header row first, a footer row last and the tags
 * added through addTags in between. The view type is picked by position, and tag rows use one of
 * two layouts chosen from PrideDorConfig.style. Each bind reads the view model's selectedTags to
 * draw the row and sends clicks to the listener set by setTagClickListener. The adapter never
 * changes the selection itself.
 */
package pridedor.select

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.RecyclerView
import app.binding.TagCardBinding
import core.AppContext
import app.extensions.toValuePx
import app.media.ImageLoader
import app.tag.PrideDorConfig
import app.tag.PrideDorStyle
import com.bumptech.glide.Glide
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.tag.data.PrideDor

class PrideDorAdapter(val viewModel: PrideDorSelectViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the selection state seen at bind time, the tag and its adapter position; while
     * null, clicks do nothing.
     */
    private var tagClickListener: ((Boolean, PrideDor, Int) -> Unit)? = null
    private val viewTypeHeader = 2
    private val viewTypeItem = 4
    private val viewTypeFooter = 8

    // The first and last entries stand for the header and footer rows
    private val tags =
        arrayListOf(
            PrideDor("header", null),
            PrideDor("footer", null)
        )
    /**
     * Read once, so a later change to the config does not switch the layout of this adapter's
     * rows.
     */
    private val style: PrideDorStyle = PrideDorConfig.style
    private val semiBoldTypeface = ResourcesCompat.getFont(AppContext.getContext(), R.font.opensans_semibold)
    private val regularTypeface = ResourcesCompat.getFont(AppContext.getContext(), R.font.opensans_regular)

    /**
     * With only the two placeholders, position 0 is the header and 1 the footer; after adding
     * three tags, positions 1 to 3 are items and 4 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> viewTypeHeader
            itemCount - 1 -> viewTypeFooter
            else -> viewTypeItem
        }
    }

    @SuppressLint("Range")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and footer holders match neither branch, so they are never re-bound after
        // creation.
        if (holder is CustomTagViewHolder) {
            val tag = tags[position]
            holder.binding.tagText.text = tag.name
            val isSelected = viewModel.selectedTags.value.contains(tag)
            updateItemState(isSelected, holder)
            holder.binding.card.setOnClickListener {
                // isSelected and position are captured at bind time, so the row must be bound
                // again after a selection change before a click reports the new state.
                tagClickListener?.invoke(isSelected, tag, position)
            }
        } else if (holder is StyleBViewHolder) {
            val tag = tags[position]
            holder.binding.tagName.text = tag.name
            val isSelected = viewModel.selectedTags.value.contains(tag)
            holder.binding.radioButton.isChecked = isSelected
            holder.binding.radioButton.setOnClickListener {
                tagClickListener?.invoke(isSelected, tag, position)
            }
            holder.binding.root.setOnClickListener {
                tagClickListener?.invoke(isSelected, tag, position)
            }

            val imageViews = arrayListOf(
                holder.binding.image1,
                holder.binding.image2,
                holder.binding.image3,
                holder.binding.image4,
                holder.binding.image5
            )

            // imageUrls must be non-null here. zip stops at the shorter list, so with fewer than
            // five URLs the extra image views are cleared instead of loaded.
            tag.imageUrls!!.zip(imageViews).forEach { (url, imageView) ->
                ImageLoader.loadUrlPlain(imageView, url)
            }
            // For example, three URLs fill image1 to image3 and clear image4 and image5, so a
            // recycled row does not keep the previous tag's pictures.
            imageViews.drop(tag.imageUrls!!.size).forEach { Glide.with(it.context).clear(it) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeHeader -> {
                HeaderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_new_user_tag_select_header, parent, false)
                ).also { holder ->
                    val binding = holder.binding
                    // This styling runs only when the holder is created, since onBindViewHolder
                    // never touches the header.
                    if (style == PrideDorStyle.STYLE_C) {
                        binding.firstText.visibility = View.GONE
                        binding.secondText.text =
                            parent.context.resources.getString(R.string.choose_at_least_4_tags_to_serve_you_content)
                        binding.secondText.typeface =
                            ResourcesCompat.getFont(AppContext.getContext(), R.font.opensans_regular)
                        // The cast assumes secondText sits in a LinearLayout; assigning the params
                        // back makes the new margins take effect.
                        val layoutParams =
                            binding.secondText.layoutParams as LinearLayout.LayoutParams
                        layoutParams.topMargin = 16f.toValuePx()
                        layoutParams.bottomMargin = 16f.toValuePx()
                        binding.secondText.layoutParams = layoutParams
                    }
                }
            }

            viewTypeFooter -> FooterViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_custom_tag_select_footer, parent, false)
            )

            else -> {
                // Every tag row gets the same holder type, because style cannot change while this
                // adapter exists.
                if (style == PrideDorStyle.STYLE_B) {
                    StyleBViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_new_user_tag_select_style_b, parent, false)
                    )
                } else {
                    CustomTagViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_custom_tag_select, parent, false)
                    )
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    fun addTags(newTags: List<PrideDor>) {
        // Index 1 puts the batch right after the header, so a later call places its tags ahead of
        // earlier ones, and the footer stays last.
        tags.addAll(1, newTags)
        notifyDataSetChanged()
    }

    /**
     * Both branches set the same text colour, typeface, stroke and background properties, so a
     * recycled card never keeps the other state's look.
     */
    private fun updateItemState(isSelected: Boolean, holder: CustomTagViewHolder) {
        val binding: TagCardBinding = holder.binding
        if (isSelected) {
            binding.tagText.setTextColor("#6E64FF".toColorInt())
            binding.tagText.typeface = semiBoldTypeface
            binding.card.strokeWidth = 0
            binding.card.strokeColor = Color.TRANSPARENT
            binding.card.setCardBackgroundColor("#196E64FF".toColorInt())
        } else {
            binding.tagText.setTextColor("#666666".toColorInt())
            binding.tagText.typeface = regularTypeface
            binding.card.strokeWidth = 1f.toValuePx()
            binding.card.strokeColor = "#E9E9E9".toColorInt()
            binding.card.setCardBackgroundColor(Color.WHITE)
        }
    }

    fun setTagClickListener(listener: ((Boolean, PrideDor, Int) -> Unit)?) {
        this.tagClickListener = listener
    }
}
