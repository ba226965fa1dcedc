/*
 * Maps each feature switch to a remote config key and reads its value anew on every access.
 * isEnabled and isDisabled test that value for exactly 1 and 0.
 */
package app.config

enum class FeatureSwitch(private val key: String,
                         private val defaultProvider: (() -> Int)? = null) {
    /**
     * Every entry here passes only a key, so each value comes from remote config.
     */
    STICKER_DETAILS_STYLE("sticker_details_style"),

    STICKER_DETAILS_CLOSE_SEEMORE("sticker_details_close_seemore"),

    PACK_DETAIL_RELATED_STYLE("pack_detail_related_style"),

    PREVIEW_PAGE_STYLE("preview_page_style"),

    STICKERPREVIEW_ADDFWDOWN_STYLE("Stickerpreview_AddFWdown_style"),

    PACKDETAIL_RELATED_STYLE("PackDetail_related_style"),

    COLLECTION_STYLE("key_collection_style"),

    NGALLERY_INLET("ngallery_inlet"),

    CREATE_STICKER_CHOOSE_DIALOG_ENABLED("create_sticker_choose_dialog_enabled"),

    NGALLERY_AICROP_SWITCH("ngallery_aicrop_switch"),

    PD_SIMILAR_PACK("pd_similar_pack"),

    INPUT_SUGGEST_ENABLE("input_suggest_enable"),

    SEARCH_PACK_ITEM_STYLE("search_pack_item_style");

    // The provider, when present, takes precedence over the remote config value
    val value: Long
        get() = defaultProvider?.invoke()?.toLong()
            ?: RemoteConfigManager.getInstance().getLongConfig(key)

    fun isEnabled(): Boolean {
        return value == 1L
    }

    /**
     * Any other value, such as 2, makes both isEnabled and isDisabled false.
     */
    fun isDisabled(): Boolean {
        return value == 0L
    }
}
