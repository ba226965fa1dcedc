/*
 * Shares the activity's current collection. It finds the collection by name and loads its online
 * bookmark on the IO dispatcher. If a short id exists it builds a share link, then opens the share
 * dialog with the link, the short id and the first preview's thumbnail. Each failure path shows a
 * toast and dismisses the loading dialog.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import android.text.TextUtils
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment
import app.media.ToastUtils
import app.collection.CollectionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import core.AppContext
import app.media.StringUtils
import app.dialogs2.ShareDialogFragment

suspend fun ShareCoroutine(activity: MineCollectionDetailActivity) {
    val collection = activity.collectionName?.let { name ->
        CollectionManager.instance.findCollectionByName(name)
    }
    // A missing name or an unknown collection leaves the id empty, which ends the share here.
    var shareId = collection?.id ?: ""
    if (TextUtils.isEmpty(shareId)) {
        ToastUtils.showShort(AppContext.getContext(), "Failed to share")
        LoadingWithTitleFragment.dismissLoading(activity.getSupportFragmentManager())
        return
    }

    // A collection whose updateId flag is false is not shared.
    if (collection != null && !collection.updateId) {
        ToastUtils.showShort(AppContext.getContext(), "Failed to share")
        LoadingWithTitleFragment.dismissLoading(activity.getSupportFragmentManager())
        return
    }


    val bookmark = withContext(Dispatchers.IO) { FetchBookmarkCoroutine(shareId) }
    if (bookmark == null) {
        LoadingWithTitleFragment.dismissLoading(activity.getSupportFragmentManager())
        ToastUtils.showShort(AppContext.getContext(), "Failed to share")
        return
    }

    val shortId = bookmark.shortId ?: ""
    // A blank short id skips link creation, so the dialog gets an empty link.
    var noShortId = shortId.isBlank()
    val link =
        if (noShortId) {
            ""
        } else
            withContext(Dispatchers.IO) {
                FetchBookmarkLinkCoroutine(
                    shareId,
                    shortId.toString()
                )
            }
    LoadingWithTitleFragment.dismissLoading(activity.getSupportFragmentManager())

    // With no previews, the thumbnail is an empty string.
    val thumb =
        if (bookmark.previews.iterator().hasNext()) bookmark.previews
            .get(0).thumbnail else ""

    ShareDialogFragment.newInstance(link, shortId.toString(), thumb)
        .show(activity.getSupportFragmentManager(), "Bookmark")
}
