package sticker.tab

/** One tag chip above the sticker search results: its text, text colour and background colour. */
data class StickerTabHeader(val text: String, val textColor: Int, val backgroundColor: Int)
