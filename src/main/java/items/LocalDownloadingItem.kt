package items

/** A sticker the pickers list while it is still downloading (LocalDownLoadingStickerEntity). */
interface LocalDownloadingItem : entity.StickerListItem
