package packdetail

import com.bratelio.sticker.pojo.OnlineStickerPack

/**
 * Both fields have no defaults and must be passed, though stickerPack may be null.
 */
data class PdTopicRelatedEntity(
    val stickerPack: OnlineStickerPack?,
    val itemViewType: Int)
