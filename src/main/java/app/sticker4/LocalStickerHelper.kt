/*
 * Gives a sticker's classification from the local repository, or null when the V3 feature is off
 * or the picture key is null or empty.
 */
package app.sticker4

import feature.V3Utils
import app.localdata.MineLocalRepository

object LocalStickerHelper {

    @JvmStatic
    fun getStickerClassification(pic: String?, isSelectPic:Boolean?): String? {
        val open = V3Utils.isEnabled() || V3Utils.isEnabledByConfig()
        if(!open){
            return  null
        }
        if (pic.isNullOrEmpty()){
            return null
        }
        return MineLocalRepository.getSticker(pic)?.classification
    }
}
