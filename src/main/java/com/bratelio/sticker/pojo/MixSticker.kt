package com.bratelio.sticker.pojo

import android.net.Uri
import com.bratelio.sticker.moudle.maker.Material
import com.calrolin.common.data.JsonModels
import java.io.File
import java.io.Serializable
import sticker.StickerInfo

/**
 * A sticker made on the device by putting a text material over another sticker: the made file
 * (path, onlineId) and what it came from (sourceOnlineId, sourceOriginal, material, mixText).
 */
class MixSticker : JsonModels(), Serializable, StickerInfo {
    var onlineId: String = ""
    var path: String = ""
    var mixText: String? = null
    var sourceOnlineId: String? = null
    var sourceOriginal: String? = null
    var material: Material? = null
    var classification: String? = null
    var updatePortal: String? = null
    var type: Int = 0

    override fun generateStickerUri(): Uri = Uri.fromFile(File(path))

    override fun generateSecondUri(): Uri = generateStickerUri()

    override fun generateStickerId(): String = onlineId

    override fun generateShortId(): String = ""

    override fun generateAuthName(): String = ""

    override fun generateCreateTime(): Long = 0L

    override fun isHdSticker(): Boolean = false

    override fun isTemplateSticker(): Boolean = false
}
