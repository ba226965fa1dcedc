package packdetail

import com.bratelio.sticker.pojo.OnlineStickerPack

/**
 * stickerPack defaults to null and addEnabled defaults to true.
 */
data class PackDetailTopicEntity(
    val stickerPack: OnlineStickerPack? = null,
    val itemViewType: Int,
    var addEnabled: Boolean? = true)
