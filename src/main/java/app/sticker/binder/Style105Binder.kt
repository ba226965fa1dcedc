/*
 * Renders a user-style item. createView inflates the layout, and bind10 fills it through
 * UserItemBinding with the item's image and its name when present. For OnlineSticker data, bind10
 * also loads the author's avatar, and it always returns true.
 */
package app.sticker.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.UserItemBinding
import app.media.ImageLoader
import app.sticker.items.StickerItem2
import app.view.ItemRenderer
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineSticker

class Style105Binder : ItemRenderer {
    override fun bind10(itemView: View, stickerItem: StickerItem2<out Any>, onItemClickedListener: (View) -> Unit): Boolean {
        val  binding=     UserItemBinding.bind(itemView)
        ImageLoader.setImageUrl(binding.image, stickerItem.imgUrl)
        // A null or blank name leaves whatever text the nickname view already holds.
        if (!stickerItem.name.isNullOrBlank()) {
            binding.nicknameView.text = stickerItem.name
        }
        if (stickerItem.data is OnlineSticker) {

            val stickerPack = stickerItem.data as OnlineSticker
            val icon = stickerPack.authorAvatar
            ImageLoader.loadAvatar(binding.avatar.simpleDraweeView, icon, stickerItem.name)
        }
        return true
    }

    override fun createView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.item_sl_style_105, null)
    }


    override fun reset() {
        TODO("Not yet implemented")
    }
}
