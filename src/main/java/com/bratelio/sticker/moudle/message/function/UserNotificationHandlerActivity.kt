/*
 * Handles a tapped notification without showing a screen of its own. It reads a SearchTagItem from
 * the "bean" extra, passes its id to BeldeTro with the portal "Noti", and then closes.
 */
package com.bratelio.sticker.moudle.message.function

import android.os.Bundle
import app.grid.SearchTagItem
import beldetro.BaseActivity
import beldetro.BeldeTro
import logging.Logger

class UserNotificationHandlerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val any = intent.getSerializableExtra("bean")
        if (any is SearchTagItem) {
            val item = any as SearchTagItem
            val portal = "Noti"
            val itemId = item.id
            Logger.debug("测试推送消息 ", "id = ${item.id} portal = $portal")
            // Push type 0 opens sticker detail and push type 1 opens a pack; any other opens nothing.
            if (item.pushType == 0) {
                BeldeTro.openStickerDetail(this, itemId, null, null, true, portal, null, -1, -1, null)
            } else if (item.pushType == 1) {
                BeldeTro.openPackById(this, itemId, portal)
            }
        }
        // This runs on every path, so a missing extra, or one that is not a SearchTagItem, simply
        // closes the activity.
        finish()
    }
}
