package com.bratelio.sticker.pojo

import com.bratelio.sticker.moudle.maker.Material

/** A backend sticker shown with a text material laid over it (mixText the text to show). */
class OnlineStickerMix(sticker: OnlineSticker, var material: Material, var mixText: String) : OnlineSticker() {
    init {
        for (field in OnlineSticker::class.java.declaredFields) {
            if (java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
            field.isAccessible = true
            field.set(this, field.get(sticker))
        }
    }
}
