/*
 * Declares local storage for stickers and packs: inserts return a Long, deletes return an Int, and
 * queries return lists or totals by string id.
 */
package app.localdata

import com.bratelio.sticker.moudle.main.mine.v3.data.pack.MineLocalPack
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.MineLocalSticker

interface MineLocalDataSource {
    // 新增贴纸操作
    fun insertSticker(sticker: MineLocalSticker): Long

    // 获取全量贴纸
    fun getAllStickers(): List<MineLocalSticker>

    // 获取全量分类
    fun getAllPacks(): List<MineLocalPack>

    fun getPackTotal(): Int

    fun getStickerTotal(): Int

    fun getStickersByPack(packId: String): List<MineLocalSticker>

    fun insertPack(pack: MineLocalPack): Long

    fun getPackCountByKeyword(pId: String): Int

    fun getPackStickerCount(pId: String): Int

    /**
     * Returns a list, not one sticker, so callers must handle zero or several matches for an id.
     */
    fun getStickersById(id: String): List<MineLocalSticker>

    fun deleteSticker(id: String): Int

    fun deleteAllStickers(): Int

    fun deletePack(id: String): Int

    fun deleteAllPacks(): Int
}
