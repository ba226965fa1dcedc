package selection

import gallery.MediaFile

/** A photo of the device gallery offered as a sticker, whether it is animated and whether it is picked. */
data class MediaStickerEntity(val media: MediaFile, val isAnimated: Boolean, val isSelected: Boolean = false)
