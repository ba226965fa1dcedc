package com.bratelio.sticker.moudle.main.config

import com.squareup.moshi.JsonClass

/** The remote "main_tab_conf" value: the tab lists of the pack, sticker and style (Home) groups. */
@JsonClass(generateAdapter = true)
class MainTab(
    val pack: List<Tab>? = null,
    val sticker: List<Tab>? = null,
    val style: List<Tab>? = null,
) {
    fun packTabs(): List<Tab>? = pack

    fun stickerTabs(): List<Tab>? = sticker

    fun styleTabs(): List<Tab>? = style
}
