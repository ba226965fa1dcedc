/*
 * Extends the styled sticker adapter so that each new item list gets DIY marks. After the base
 * class stores the list, every online sticker item is checked against the spread DIY policy from
 * SdSpreadHelper. The per-identifier result is cached there, so a decision is computed once and
 * reused on later lists.
 */
package sticker.adapter

import android.view.LayoutInflater
import app.ads.bridge.SdSpreadHelper
import app.sticker.items.OnlineStickerItem
import sticker.StyleStickerAdapter

internal class StickerPackAdapter(layoutInflater: LayoutInflater, onItemAction: StickerAdapter.ItemClickListener<OnlineStickerItem>) :
    StyleStickerAdapter(layoutInflater, onItemAction) {

    override fun setItems(list: MutableList<Any?>?) {
        super.setItems(list)
        // This runs after super.setItems, so getItems returns the list just set.
        applySpreadDiy()
    }

    /**
    推广 DIY 开启时，按策略为贴纸标记 DIY 状态，并缓存命中结果。
     */
    private fun applySpreadDiy() {
        // Nothing is marked when no spread configuration exists or spreading is disabled.
        val spreadDiy: SdSpreadHelper.SpreadDiy = SdSpreadHelper.spreadDiy ?: return
        val spreadEnabled = SdSpreadHelper.isSpreadEnabled()
        if (!spreadEnabled) {
            return
        }
        val items = getItems()
        items?.forEach { itemA ->
            if (itemA is OnlineStickerItem) {
                val item = itemA.getItem()
                if (item != null) {
                    val diyFlag = SdSpreadHelper.getDiyFlag(itemA.getIdentifier())
                    // A null flag means this identifier is undecided. The hit test runs once, and
                    // its true or false result is cached.
                    if (diyFlag == null) {
                        val spreadDiyHit = SdSpreadHelper.isSpreadDiyHit(spreadDiy, itemA.getIdentifier())
                        if (spreadDiyHit) {
                            itemA.setDiyStatus(1)
                        }
                        SdSpreadHelper.setDiyFlag(itemA.getIdentifier(), spreadDiyHit)
                    } else if (diyFlag == true) {
                        itemA.setDiyStatus(1)
                    }
                }
            }
        }
    }
}
