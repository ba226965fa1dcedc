/*
 * Adds a sticker to one named bookmark collection and, when that succeeds, shows a sheet in the
 * given parent that slides in, tells the caller, and slides out again 3000 ms later. show runs the
 * add first; only a non-empty result stores the manager, parent, sticker and callback, inflates
 * the sheet and posts the slide-in. The sheet's change button opens CollectionSelectDialog in
 * single-select mode with the current bookmark preselected, hands it the same callback, and starts
 * the slide-out. The isDismissed flag is shared by showPopup and dismissPopup and tracks whether
 * the sheet is on screen. If the add fails, an error toast is shown and the callback gets false at
 * once.
 */
package bookmark2

import app.analytics.EventTracker
import app.media.ViewUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import animation.LoadingAnimator
import app.collection.CollectionData
import app.collection.CollectionManager2
import app.collection.CollectionSticker
import databinding.BookmarkSheetBinding

class BookmarkSheetController {

    /**
     * These are set only in the success branch of show. Showing or dismissing before that throws.
     */
    private lateinit var mManager: FragmentManager
    private lateinit var mParent: FrameLayout
    private lateinit var mOnlineSticker: CollectionSticker
    private lateinit var mBinding: BookmarkSheetBinding
    private lateinit var mBookmarkName: String
    private var callback: ((Boolean, List<CollectionData>) -> Unit)? = null
    /**
     * Starts true, so dismissPopup does nothing until a slide-in has finished; it turns false only
     * in showPopup's end listener and true again when a slide-out ends.
     */
    private var isDismissed = true

    private fun dismissPopup() {
        try {
            // Once a slide-out has finished, a later call, such as the timed one after the change
            // button was used, returns here without animating.
            if (isDismissed) return
            (mBinding.root.tag as? ObjectAnimator)?.end()
        } catch (e: Throwable) {
        }
        // If the root's tag holds an ObjectAnimator, it was ended above, so its end values are
        // applied before the slide-out and fade-out start; any exception from that is ignored.
        LoadingAnimator.slideOut(mBinding.root, 3, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isDismissed = true
            }
        })
        LoadingAnimator.fadeOut(mBinding.root, null)
    }

    private fun showPopup() {
        try {
            (mBinding.root.tag as? ObjectAnimator)?.end()
        } catch (e: Throwable) {
        }
        LoadingAnimator.slideIn(mBinding.root, 1, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isDismissed = false
                // The auto-dismiss is scheduled only after the slide-in has fully ended, so the
                // 3000 ms count starts from when the sheet is fully in.
                mParent.postDelayed({ dismissPopup() }, 3000)
            }
        })
    }

    private fun bindChangeClick(maxCount: Int) {
        mBinding.btnChange.setOnClickListener {
            if (ViewUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            EventTracker.logEvent("Bookmark_Change_Click")
            // 展示选择面板
            val dialog = CollectionSelectDialog()
            dialog.setSticker(mOnlineSticker)
            dialog.setMultiSelect(false)
            dialog.setMaxCount(maxCount)
            // The dialog opens with the bookmark just added already checked, so in its completion
            // step keeping it means no removal and choosing another moves the sticker.
            dialog.addSelectedNames(listOf(mBookmarkName))
            // The dialog gets the caller's callback, so the caller also hears the result of a
            // change.
            dialog.showDialog(mManager, callback)
            // 关闭弹窗
            dismissPopup()
        }
    }

    private fun showAndNotify(newCollections: List<CollectionData>) {
        showPopup()
        // showAndNotify is reached only from the success branch, so the flag passed here is always
        // true.
        callback?.invoke(newCollections.isNotEmpty(), newCollections)
    }

    fun show(
        fm: FragmentManager,
        parent: FrameLayout,
        onlineSticker: CollectionSticker,
        bookmarkName: String,
        maxCount: Int,
        callback: ((Boolean, List<CollectionData>) -> Unit)?
    ) {

        // The sticker is added to the single named collection, and the returned list decides
        // success: an empty list means nothing was added.
        val newCollections = CollectionManager2.addStickerToCollections(onlineSticker, true, mutableListOf(bookmarkName))
        if (newCollections.isNotEmpty()) {
            this.mManager = fm
            this.mParent = parent
            this.mOnlineSticker = onlineSticker
            this.callback = callback

            // The sheet is inflated without attaching, then the parent is cleared and given only
            // this root, so repeated shows replace the earlier sheet.
            mBinding = BookmarkSheetBinding.inflate(LayoutInflater.from(parent.context), this.mParent, false)
            this.mParent.removeAllViews()
            this.mParent.addView(mBinding.root)
            // INVISIBLE keeps the root in layout while hiding it until the slide-in starts.
            mBinding.root.visibility = View.INVISIBLE

            this.mBookmarkName = bookmarkName
            bindChangeClick(maxCount)
            // Posting defers the slide-in and the callback to a later pass of the parent's message
            // queue, after show has returned.
            this.mParent.post {
                showAndNotify(newCollections)
            }
        } else {
            ToastHelper.showErrorToast()
            callback?.invoke(newCollections.isNotEmpty(), newCollections)
        }
    }
}
