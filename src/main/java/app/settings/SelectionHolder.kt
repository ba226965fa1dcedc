/*
 * Holds a single selected index for the whole process, starting at -1, with no range check when it
 * is set.
 */
package app.settings

object SelectionHolder {

    private var selectedIndex: Int = -1

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun setSelectedIndex(idx: Int) {
        selectedIndex = idx
    }
}
