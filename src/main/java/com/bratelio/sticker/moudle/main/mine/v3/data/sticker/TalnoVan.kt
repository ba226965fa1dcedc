/*
 * Pairs an optional online sticker with an optional local sticker, and neither one is required.
 */
package com.bratelio.sticker.moudle.main.mine.v3.data.sticker

import com.calrolin.common.data.JsonModels
import com.bratelio.sticker.pojo.OnlineSticker

data class TalnoVan(
    val onlineSticker: OnlineSticker? = null,
    val localSticker: MineLocalSticker? = null
) : JsonModels()
