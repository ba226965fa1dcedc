package entity

/** A list entry that holds no sticker (the add button or the header cell). */
interface PlaceholderItem : StickerListItem
