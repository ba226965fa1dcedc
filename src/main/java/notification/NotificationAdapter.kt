/*
 * Binds feed items that hold an online sticker pack into notification rows, and skips any other
 * item or holder. Each row's title is built as the author name in bold, a space, the localized
 * "has published" text, another space, and then the pack name. The row image comes from the pack's
 * large tray image. One bold span is picked when the adapter is created and shared by every row.
 * Tapping a row logs a click event and then opens the pack by its identifier with the "MainNoti"
 * source.
 */
package notification

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.MetricAffectingSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.CardImageItemBinding
import app.media.ImageLoader
import app.sticker.items.OnlinePackItem
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedAdapter
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.bratelio.sticker.widgets.span.CustomTypefaceSpan
import beldetro.BeldeTro
import core.AppContext
import feed.FeedItem

/**
 * 通知界面列表适配器
 */
class NotificationAdapter(layoutInflater: LayoutInflater) :
    FeedAdapter(layoutInflater) {
    /**
     * Set once in init and reused for every bound title, so the bold style is the same on all
     * rows.
     */
    private val boldSpan: MetricAffectingSpan

    init {
        val typeface = ResourcesCompat.getFont(AppContext.getContext(), R.font.opensans_b_bold)
        // ResourcesCompat.getFont can return null. In that case a plain bold StyleSpan is used so
        // the author name still shows in bold.
        boldSpan = if (typeface != null) {
            CustomTypefaceSpan(typeface)
        } else {
            StyleSpan(Typeface.BOLD)
        }
    }

    private fun onItemClick(pack: OnlineStickerPack, view: View) {
        EventTracker.logEventWithParams("MainNoti_List_Item_Click")
        BeldeTro.openPackById(AppContext.getContext(), pack.identifier, "MainNoti")
    }

    override fun createItemViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Inflates item_noti with attachToRoot false, because RecyclerView attaches the row
        // itself.
        return NotificationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_noti, parent, false))
    }

    protected override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, item: FeedItem<*>) {
        // Items that are not OnlinePackItem and holders that are not NotificationViewHolder are
        // left unbound.
        if (item !is OnlinePackItem || holder !is NotificationViewHolder) return

        val pack: OnlineStickerPack = item.pack
        val spannableStringBuilder = SpannableStringBuilder()
        // The builder is still empty, so start is 0. With an author named "Ann", the bold span
        // covers [0, 3).
        val start = spannableStringBuilder.length
        spannableStringBuilder.append(pack.authorInfo.name)
        // SPAN_INCLUSIVE_EXCLUSIVE means text appended at the span's end is not bold, so the space
        // and the later text stay regular.
        spannableStringBuilder.setSpan(boldSpan, start, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(" ")
        spannableStringBuilder.append(holder.itemView.context.getString(R.string.has_published_pack))
        spannableStringBuilder.append(" ")

        spannableStringBuilder.append(pack.name)
        // Passes an immutable copy of the built text to the title view.
        holder.binding.titleView.setText(SpannedString(spannableStringBuilder))
        ImageLoader.setImageUrl(holder.binding.imageView, pack.largeTrayImageFile)
        // The listener is replaced on every bind, so a recycled row opens the pack it currently
        // shows.
        holder.itemView.setOnClickListener { view: View -> this.onItemClick(pack, view) }
    }

    class NotificationViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val binding: CardImageItemBinding

        init {
            binding = CardImageItemBinding.bind(itemView)
        }
    }
}
