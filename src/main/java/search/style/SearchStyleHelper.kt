/*
 * Reports whether the search pack item style feature switch is turned on.
 */
package search.style

import app.config.FeatureSwitch

object SearchStyleHelper {

    fun isItemStyleEnabled(): Boolean {
        return FeatureSwitch.SEARCH_PACK_ITEM_STYLE.isEnabled()
    }
}
