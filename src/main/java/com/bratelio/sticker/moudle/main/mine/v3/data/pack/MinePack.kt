/*
 * Pairs an optional online pack with an optional local pack, and either one or both may be null.
 */
package com.bratelio.sticker.moudle.main.mine.v3.data.pack

import com.calrolin.common.data.JsonModels
import com.bratelio.sticker.pojo.OnlineStickerPack

data class MinePack(
    val onlinePack: OnlineStickerPack? = null,
    val localPack: MineLocalPack? = null
) : JsonModels()
