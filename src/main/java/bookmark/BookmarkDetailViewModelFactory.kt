/*
 * Supplies BookmarkDetailViewModel with its bookmark id, so ViewModelProvider can build a view
 * model that takes a constructor argument.
 */
package bookmark

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BookmarkDetailViewModelFactory(private val bookmarkId: String) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return BookmarkDetailViewModel(bookmarkId) as T
    }
}
