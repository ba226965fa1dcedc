package com.bratelio.sticker.pojo

import com.bratelio.sticker.moudle.maker.Material
import com.calrolin.common.data.JsonModels
import java.io.Serializable

/**
 * A sticker made on the device by putting a text material over another sticker: the made file
 * (path, onlineId) and what it came from (sourceOnlineId, sourceOriginal, material, mixText).
 */
class MixSticker : JsonModels(), Serializable {
    var onlineId: String = ""
    var path: String = ""
    var mixText: String? = null
    var sourceOnlineId: String? = null
    var sourceOriginal: String? = null
    var material: Material? = null
    var classification: String? = null
    var updatePortal: String? = null
    var type: Int = 0
}
