package app.tag

/**
 * tag 页面中的所有 TAB type
 */
enum class TagTabType {
    /**
     * Reordering these constants changes their ordinal values.
     */
    AI_TAG_SEARCH,
    MY_TAG_STICKER,
    TABS_STICKERS,
    MULTI_AI_TAG,
    TAGS_TAB,
}
