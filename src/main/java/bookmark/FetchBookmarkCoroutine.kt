package bookmark

import com.bratelio.sticker.pojo.OnlineBookmark

import app.sticker.api.BookmarkApiHelper

/**
 * 获取在线书签
 *
 * 通过书签ID异步获取在线书签详情
 *
 * @param bookmarkId 书签ID
 * @return 在线书签对象
 */
internal suspend fun fetchBookmark(bookmarkId: String): OnlineBookmark? =
    BookmarkApiHelper.loadOnlineBookmarkInfo(bookmarkId)
