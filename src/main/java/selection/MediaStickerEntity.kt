package selection

import gallery.MediaFile

/** A photo of the device gallery offered as a sticker, and whether it is animated. */
data class MediaStickerEntity(val media: MediaFile, val isAnimated: Boolean)
