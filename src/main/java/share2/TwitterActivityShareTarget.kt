/*
 * Twitter target that reuses TwitterShareTarget's id and labels. When isFunctionTurnOn is set and
 * a file exists, it calls ShareCommon.findIntentAndShare with the activity, package, file and
 * text.
 */
package share2

import sharedata.ShareData
import share3.ShareCommon

class TwitterActivityShareTarget : TwitterShareTarget() {
    override fun onStickerSelected(shareData: ShareData) {
        // Twitter
        if (shareData.imageData?.isFunctionTurnOn == true) {
            // The activity may be null, and the text falls back to fallbackText, then to null.
            shareData.imageData?.shareImgFile?.let { file ->
                ShareCommon.instance.findIntentAndShare(
                    shareData.activityRef?.get(),
                    userId,
                    file,
                    shareData.text ?: shareData.fallbackText
                )
            }
        }
    }
}
