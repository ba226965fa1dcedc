package sticker.data

/**
 * Where the sticker picker's recommended stickers come from. The picker's view model only holds
 * one beside LocalStickerRepository; nothing is read from it yet.
 */
class RecStickerRepository
