package entity

/** One entry of the local sticker picker's list: a sticker, a downloading sticker, a placeholder or the recommend row. */
interface StickerListItem
