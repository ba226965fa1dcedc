/*
 * Shares the activity's current collection as a bookmark. It looks the collection up by name,
 * requires a non-empty id and updateId set, then fetches its online info and builds a link. Each
 * failure path dismisses the loading indicator and shows a failure toast. On success, loading is
 * dismissed before the share dialog opens.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity
import android.text.TextUtils
import app.collection.CollectionManager
import core.AppContext
import dialog.ActivityHelper
import app.dialogs2.ShareDialogFragment
import app.media.ToastUtils

internal suspend fun shareBookmark(activity: MineCollectionDetailActivity) {
    val packageId = activity.collectionName

    val online =
        packageId?.let { CollectionManager.instance.findCollectionByName(it) }

    val id = online?.id ?: ""
    if (TextUtils.isEmpty(id)) {
        ToastUtils.showShort(AppContext.getContext(), "Failed to share")
        ActivityHelper.dismissLoading(activity)
        return
    }

    if (online != null && !online.updateId) {
        ToastUtils.showShort(AppContext.getContext(), "Failed to share")
        ActivityHelper.dismissLoading(activity)
        return
    }

    val info = fetchBookmark(id)
    if (info == null) {
        ActivityHelper.dismissLoading(activity)
        ToastUtils.showShort(AppContext.getContext(), "Failed to share")
        return
    }

    val shortId = info.shortId ?: ""
    // A blank short id skips the network call and shares an empty link.
    val link = if (shortId.isBlank()) {
        ""
    } else {
        fetchLink(id, shortId)
    }

    ActivityHelper.dismissLoading(activity)

    // Uses the first preview's thumbnail, or an empty string when there are no previews.
    ShareDialogFragment.createWithSecondButton(
        link,
        shortId,
        if (!info.previews.isEmpty()) info.previews[0].thumbnail else "",
        "Code"
    )
        .show(activity.supportFragmentManager, "Bookmark")
}
