package app.extensions

import android.app.Activity
import android.net.Uri
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import androidx.core.view.WindowInsetsCompat
import app.media.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior

private const val FADE_DURATION = 300L

@JvmName("isFastClickView")
fun View.isFastClick(): Boolean = ViewUtils.isFastClick(this)

fun isFastClick(view: View): Boolean = ViewUtils.isFastClick(view)

fun View.isClickThrottled(): Boolean = ViewUtils.isClickThrottled(this)

/** Visible, or gone when not. */
fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

fun View.visible(visible: Boolean) = ViewUtils.setVisible(this, visible)

fun View.updateVisibility(visible: Boolean) = ViewUtils.setVisible(this, visible)

/** Gone when hidden. */
fun View.setHidden(hidden: Boolean) = ViewUtils.setGone(this, hidden)

fun View.hide(hidden: Boolean) = ViewUtils.setGone(this, hidden)

fun View.hideIf(condition: Boolean) = ViewUtils.setGone(this, condition)

fun View.setGone(gone: Boolean) = ViewUtils.setGone(this, gone)

fun SimpleDraweeView.setImageUri(uri: Uri?) = setImageURI(uri, null)

/** True when the activity is finishing or destroyed. */
fun Activity.isDead(): Boolean = ViewUtils.isActivityDead(this)

fun View.setHeight(height: Int) = ViewUtils.setHeight(this, height)

fun dp(value: Float): Int = ViewUtils.dpToPx(value)

fun dp(value: Int): Int = ViewUtils.dpToPx(value)

@JvmName("dpOf")
fun Float.dp(): Int = ViewUtils.dpToPx(this)

fun dpToPx(value: Float): Int = ViewUtils.dpToPx(value)

fun dpToPx(value: Int): Int = ViewUtils.dpToPx(value)

@JvmName("dpToPxOf")
fun Float.dpToPx(): Int = ViewUtils.dpToPx(this)

fun Int.toPx(): Int = ViewUtils.dpToPx(this)

fun Float.toValuePx(): Int = ViewUtils.dpToPx(this)

/** The bottom sheet's peek height. */
fun BottomSheetBehavior<*>.applyHeight(height: Int) = ViewUtils.setBehaviorHeight(this, height)

fun BottomSheetBehavior<*>.updatePeekHeight(height: Int) = ViewUtils.setBehaviorHeight(this, height)

fun View.applyWindowInsets(block: (View, WindowInsetsCompat) -> Unit) =
    ViewUtils.setWindowInsetsListener(this) { view, insets -> block(view, insets) }

/** Fades in from transparent, then calls onEnd. */
fun View.fadeIn(onEnd: () -> Unit = {}) {
    animate().cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(FADE_DURATION).withEndAction(onEnd).start()
}

/** Fades out, then is gone. */
fun View.fadeGone() {
    animate().cancel()
    animate().alpha(0f).setDuration(FADE_DURATION).withEndAction {
        visibility = View.GONE
        alpha = 1f
    }.start()
}
