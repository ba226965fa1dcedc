/*
 * Holds a sticker tab label and its text and background colors.
 */
package sticker.tab

data class StickerTabHeaderEntity(
    /**
     * 标签字符
     */
    val text: String,
    /**
     * 文本颜色
     */
    val textColor: Int,
    /**
     * 背景颜色
     */
    val backgroundColor: Int
)
