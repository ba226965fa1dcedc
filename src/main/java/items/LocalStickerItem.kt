package items

/**
 * A sticker of the user's own on the device (LocalStickerEntity), as the sticker pickers list it
 * beside stickers still downloading ([LocalDownloadingItem]).
 */
interface LocalStickerItem : entity.StickerListItem
