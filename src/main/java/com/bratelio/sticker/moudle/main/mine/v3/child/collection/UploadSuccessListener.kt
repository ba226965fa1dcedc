/*
 * Export listener for pack uploads that logs a success event tagged with the bookmark detail
 * portal and ignores error codes.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import app.analytics.EventTracker
import app.permission.model.UGCPackHelper
import com.bratelio.sticker.pojo.OnlineStickerPack

internal class UploadSuccessListener : UGCPackHelper.ExportListener {
    override fun onExported(pack: OnlineStickerPack) {
        EventTracker.logEventWithParams("Pack_Upload_Succ", hashMapOf("portal" to "BookmarkDetail"))
    }

    override fun onError(code: Int) {}
}
