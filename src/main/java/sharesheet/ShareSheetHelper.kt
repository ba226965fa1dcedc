package sharesheet

import app.analytics.EventParams
import app.analytics.EventTracker

object ShareSheetHelper {
    /** Logs that the sheet was shown, with the page's placement code and the sheet's type. */
    @JvmStatic
    fun track(sheet: ShareSheetDialogFragment, placement: String) {
        EventTracker.logEventWithParams("ShareSheet_Show",
            EventParams().put("portal", placement).put("type", sheet.shareType.name))
    }
}
