/*
 * Loads one bookmark by id and publishes it through state flows for the screen to observe. fetch
 * launches a coroutine in viewModelScope, runs the lookup on the IO dispatcher, and then emits the
 * bookmark, its previews, an author flag and an empty-previews flag, in that order.
 */
package bookmark

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sticker.api.BookmarkApiHelper
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineBookmarkSticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookmarkDetailViewModel(val bookmarkId: String) : ViewModel() {

    val bookmarkFlow = MutableStateFlow<OnlineBookmark?>(null)
    val authorFlow = MutableStateFlow<Boolean?>(false)

    val previewsFlow = MutableStateFlow<List<OnlineBookmarkSticker>?>(arrayListOf())
    val noPreviewsFlow = MutableStateFlow<Boolean?>(false)


    fun fetch(){
        viewModelScope.launch {
            val item = withContext(Dispatchers.IO) {
                BookmarkApiHelper.loadOnlineBookmarkInfo(bookmarkId)
            } ?: return@launch
            bookmarkFlow.emit(item)
            // A null previews list is emitted as an empty list, while noPreviewsFlow below turns
            // true for either null or empty.
            previewsFlow.emit(item.previews ?: arrayListOf())
            authorFlow.emit((UserManager.getInstance().userId == item.authorInfo?.id))


            //show the empty state
            noPreviewsFlow.emit(item.previews.isNullOrEmpty())
        }
    }




}
