package com.bratelio.sticker.moudle.detail

/** The states a pack's detail page goes through while the pack is added to WhatsApp. */
object SaveState {
    enum class SaveStatus {
        START, CONNECT, PROGRESS, SAVE_SUCCESS, UI_SUCCESS, FAIL
    }

    /** One step of adding the pack; PROGRESS carries how far (cur of max). */
    data class StatusState(val status: SaveStatus, val cur: Long = 0L, val max: Long = 0L)

    /** The pack's stickers and whether they are still loading. */
    data class StickersState(val stickers: List<SimpleSticker>, val loading: Boolean)

    /** Whether the pack is on the device, whitelisted in WhatsApp and has an update. */
    data class SaveFlags(val saved: Boolean, val whitelisted: Boolean, val updated: Boolean)
}
