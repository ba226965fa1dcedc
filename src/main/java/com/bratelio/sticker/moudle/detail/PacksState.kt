package com.bratelio.sticker.moudle.detail

import com.bratelio.sticker.pojo.OnlineStickerPack
import local.LocalPack

/** The packs a detail page recommends: online ones, ones being previewed, or WhatsApp's own. */
sealed class PacksState {
    class OnlinePacksState(val packs: List<OnlineStickerPack>) : PacksState()

    class MutablePacksState(val packs: MutableList<OnlineStickerPack>) : PacksState()

    class WaPacksState(val waPacks: List<LocalPack>) : PacksState()
}
