package selection

/** Where a pick comes from: a sticker of mine, a WhatsApp sticker, or a gallery photo. */
enum class SelectedItemType {
    STICKER,
    WASTICKER,
    GALLERY
}
