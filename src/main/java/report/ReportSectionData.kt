/*
 * A report section: title and description resource ids, a tag and a bold flag.
 */
package report

data class ReportSectionData(
    val titleId: Int,
    val descId: Int = 0,
    val tag: String,
    val bold: Boolean = false
) {
    override fun toString(): String {
        return "ReportSectionData(titleId=$titleId, descId=$descId, tag=$tag, isBold=$bold)"
    }
}
