/*
 * Appends reported IDs to one stored preferences array and returns them as a new mutable list.
 */
package animate

import app.session.Prefs

object ReportIdStore {
    fun addReportId(tenorId: String) {
        Prefs.store().addToArray("tenor_report_ids", tenorId)
    }

    fun getReportIds(): MutableList<String> {
        val array: Array<String> = Prefs.store().getArray("tenor_report_ids")
        return mutableListOf(*array)
    }
}
