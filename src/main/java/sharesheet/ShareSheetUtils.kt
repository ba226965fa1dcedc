package sharesheet

import ad.manager.AdManager
import adconfig.AdConfig
import adconfig.AdPopupRenderer

object ShareSheetUtils {
    /** Shows a cached ad of the placement over the sheet's page; without one nothing happens. */
    @JvmStatic
    fun showAd(sheet: ShareSheetDialogFragment, placement: String) {
        val activity = sheet.activity ?: return
        val ad = AdManager.getInstance().getCachedAd(AdConfig.getAdInfo(placement), true) ?: return
        AdPopupRenderer.show(activity, ad, placement)
    }
}
