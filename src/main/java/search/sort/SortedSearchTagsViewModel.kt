/*
 * Returns the stored search tag items ordered by descending sort key, sorting the fetched list in
 * place.
 */
package search.sort

import androidx.lifecycle.ViewModel
import app.grid.SearchTagItem
import app.notification.UserMessageStore

class SortedSearchTagsViewModel :ViewModel() {
    fun loadSortedItems(): ArrayList<SearchTagItem> {
        val items = UserMessageStore.getMessages()
        if (items.size > 1) {
            items.sortWith(ReverseOrderComparator())
        }
        return items
    }

    // Orders items by their sort key, largest first.
    internal class ReverseOrderComparator : Comparator<SearchTagItem> {
        override fun compare(o1: SearchTagItem, o2: SearchTagItem): Int {
            // Swapped arguments: keys 3 and 7 compare positive, so 7 sorts first.
            return compareValues(o2.sortKey(),o1.sortKey())
        }
    }
}
