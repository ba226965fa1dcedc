/*
 * Drives three one-off guide hints, each capped by a shown-count in Prefs and a limit from
 * RemoteConfigManager, where a limit of -1 lifts the cap. The record methods count user actions
 * while the cap is not reached. Once three actions are recorded, showNoClickedRecommend or
 * showScrollGuideToast shows its hint, raises the shown-count and zeroes the record.
 * showAddBtnGuide keeps its own per-page shown-count with no record step. It builds a Spotlight
 * over a target view, plus an optional tap-through area in maskContainer that is cleared on
 * dismiss.
 */
package guide

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.analytics.EventTracker
import utils.ActivityUtils
import app.media.ToastUtils
import app.config.RemoteConfigManager
import app.extensions.launchInLifecycle
import app.media.ViewUtils
import app.session.Prefs
import com.lokiai.facetoon.R
import logging.Logger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.delay
import spotlight.Spotlight
import spotlight.SpotlightListener
import spotlight.SpotlightTarget
import ripple.shape.RectRipple

object GuideGesture {
    /**
     * Number of recorded actions needed before a click or scroll hint shows; the check uses >=, so
     * three recorded actions are enough.
     */
    private const val LIMIT_RECORD_TAG = 3

    private const val CLICKED_SHOWED_TIMES_KEY = "CLICKED_SHOWED_TIMES_KEY"
    private const val RECORD_CLICKED_KEY = "RECORD_CLICKED_KEY"
    private const val SCROLL_SHOWED_TIMES_KEY = "SCROLL_SHOWED_TIMES_KEY"
    private const val RECORD_SCROLL_KEY = "RECORD_SCROLL_KEY"
    private const val SD_CLICK_HERE_TIMES_KEY = "SD_CLICK_HERE_TIMES_KEY"
    private const val PD_CLICK_HERE_TIMES_KEY = "PD_CLICK_HERE_TIMES_KEY"

    /**
     * Counts one more see-detail click toward the hint, but only while the shown-count is below
     * its remote limit; once that cap is reached, clicks are no longer recorded.
     */
    fun recordGuideClicked() {
        val clickedShowTimes =
            Prefs.prefs().getInt(CLICKED_SHOWED_TIMES_KEY, 0)
        val sdBuyGestureTime =
            RemoteConfigManager.instance.seeDetailGuide.let {
                // A limit of -1 becomes shown + 1, so the check below never returns: with shown 5
                // the limit is 6, and 5 >= 6 is false. A limit of 2 with shown 2 returns early.
                if (it == -1) (clickedShowTimes + 1) else it
            }
        if (clickedShowTimes >= sdBuyGestureTime)
            return
        val clickedRecordTimes = Prefs.prefs().getInt(RECORD_CLICKED_KEY, 0) + 1
        Prefs.prefs().putInt(RECORD_CLICKED_KEY, clickedRecordTimes)
        Logger.log("GuideGesture", "record guide clicked  = $clickedRecordTimes")
    }

    /**
     * Uses the same scheme as recordGuideClicked for swipe-up, sharing the shown-count that
     * showScrollGuideToast raises.
     */
    fun recordGuideScroll() {
        val scrollShowedTimes = Prefs.prefs().getInt(SCROLL_SHOWED_TIMES_KEY, 0)
        val guideScrollTime = RemoteConfigManager.instance.swipeUpGuide.let {
            if (it == -1) scrollShowedTimes + 1 else it
        }
        if (scrollShowedTimes >= guideScrollTime)
            return
        val scrollRecordTimes = Prefs.prefs().getInt(RECORD_SCROLL_KEY, 0) + 1
        Prefs.prefs().putInt(RECORD_SCROLL_KEY, scrollRecordTimes)
        Logger.log("GuideGesture", "record guide scroll  = $scrollRecordTimes")
    }

    /**
     * Shows the tap-here spotlight on addWaView; sd and pd pages keep separate shown-counts and
     * separate limits from remote config.
     */
    fun showAddBtnGuide(
        activity: Activity,
        addWaView: View,
        maskContainer: ViewGroup?,
        isSdPage: Boolean,
        onSpotlightListener: SpotlightListener
    ) {
        val rc = RemoteConfigManager.instance
        val clickHereLimitTime = if (
            isSdPage
        ) rc.sdClickHereGuide else rc.pdClickHereGuide
        val realLimit = if (isSdPage) SD_CLICK_HERE_TIMES_KEY else PD_CLICK_HERE_TIMES_KEY

        val clickedHereShowedTimes = Prefs.prefs().getInt(realLimit, 0)
        val sdClickHereDetailTimesLimit = clickHereLimitTime.let {
            if (it == -1) clickedHereShowedTimes + 1 else it
        }

        if (clickedHereShowedTimes >= sdClickHereDetailTimesLimit) {
            return
        }
        // The shown-count is raised before the posted block runs, so an attempt counts even if the
        // spotlight never appears.
        Prefs.prefs().putInt(realLimit, clickedHereShowedTimes + 1)
        try {
            // Posting defers the work until addWaView has been laid out, so its width, height and
            // screen position are known.
            addWaView.post {
                // Holds the Spotlight so the overlay listener, created before the Spotlight is
                // built, can reach it; it stays null until set below.
                val spotlight = AtomicReference<Spotlight>(null)
                val overlay = FrameLayout(addWaView.context)
                val location = IntArray(2) { -1 }
                addWaView.getLocationOnScreen(location)
                Logger.log("GuideGesture", "location array = [0]:${location[0]} [1]:${location[1]}")
                val layoutId = if (isSdPage) R.layout.view_overlay_click_here else R.layout.view_overlay_click_here_pack
                val view = LayoutInflater.from(addWaView.context).inflate(layoutId, overlay)
                val target = view.findViewById<View>(R.id.emoji2)
                val param = target.layoutParams
                val width = addWaView.width
                val height = addWaView.height
                Logger.log("GuideGesture", "addView width = $width height = $height")
                // The hint's top margin comes from the target's screen Y. On sd pages it sits
                // 117dp above; on pd pages it sits 84dp (24 + 60) below. For example, Y 1000px at
                // density 2 gives 766px or 1168px.
                if (param is ViewGroup.MarginLayoutParams && location[1] != -1) {
                    if (isSdPage) {
                        param.topMargin = location[1] - ViewUtils.dpToPx(117f)
                    } else {
                        param.topMargin =
                            location[1] + ViewUtils.dpToPx(24f) + ViewUtils.dpToPx(60f)
                    }
                    target.requestLayout()
                }
                // Tapping the overlay only dismisses the spotlight; it does not click addWaView.
                view.setOnClickListener {
                    dismissSpotlight(spotlight, it)
                }
                val spotlightTarget = SpotlightTarget.SpotlightTargetBuilder()
                    .setTarget(addWaView)
                    .setShape(
                        if (isSdPage) {
                            // The shape adds 30dp to both the target's height and width on sd
                            // pages, and 12dp and 18dp on pd pages; the third value is half the
                            // padded width.
                            RectRipple(
                                height.toFloat() + ViewUtils.dpToPx(30f),
                                width.toFloat() + ViewUtils.dpToPx(30f),
                                (width.toFloat() + ViewUtils.dpToPx(30f)) / 2
                            )
                        } else {
                            RectRipple(
                                height.toFloat() + ViewUtils.dpToPx(12f),
                                width.toFloat() + ViewUtils.dpToPx(18f),
                                (width.toFloat() + ViewUtils.dpToPx(18f)) / 2
                            )
                        }
                    )
                    .setOverlay(view)
                    .build()
                val spotlightBuilder = Spotlight.SpotlightBuilder(activity)
                    .setTarget(spotlightTarget)
                    .setOverlayColor(R.color.color_80000000)
                    .setListener(object : SpotlightListener {
                        override fun onSpotlightShow() {
                            onSpotlightListener.onSpotlightShow()
                        }

                        // Clearing maskContainer removes the click area added below, along with
                        // any other children it holds.
                        override fun onSpotlightDismiss() {
                            maskContainer?.removeAllViews()
                            onSpotlightListener.onSpotlightDismiss()
                        }
                    })
                    .setDuration(1L)
                // Without a maskContainer no click area is added, and the overlay tap is the only
                // handler set here.
                maskContainer?.let { spotlightBuilder.setContainer(it) }
                spotlight.set(
                    spotlightBuilder.build()
                )
                //添加一个可以点击的区域
                maskContainer?.let {
                    // The click area must be built after the Spotlight is stored, since
                    // createClickArea takes the built Spotlight rather than the reference.
                    it.addView(
                        createClickArea(
                            addWaView,
                            location[1],
                            location[0],
                            spotlight = spotlight.get()
                        )
                    )
                }
                spotlight.get().start()
                EventTracker.sendEvent("Guide_DownDetail_Show")
            }
        } catch (e: Exception) {
            Logger.error("GuideGesture", "showAddBtnGuide: ", e)
        }
    }

    /**
     * Builds a view the size of addWaView, placed by margins taken from its screen position; a tap
     * forwards a click to addWaView and then dismisses the spotlight. The margins line up with the
     * target only when maskContainer's origin matches the screen's.
     */
    private fun createClickArea(
        addWaView: View,
        top: Int,
        left: Int,
        spotlight: Spotlight
    ): View {
        val view = View(addWaView.context)
        val param = ViewGroup.MarginLayoutParams(addWaView.width, addWaView.height)
        param.leftMargin = left
        param.topMargin = top
        view.layoutParams = param
        view.setOnClickListener {
            performClickAndDismiss(addWaView, spotlight, it)
        }
        Logger.log("GuideGesture", "left margin = $left top margin = $top")
        return view
    }
    private fun performClickAndDismiss(addWaView: View, spotlight: Spotlight, view: View?) {
        addWaView.performClick()
        spotlight.dismiss()
    }

    /**
     * Shows the swipe-up toast once three scrolls are recorded and the shown-count is under the
     * remote limit. It then counts the show and zeroes the record, so the next toast needs three
     * new scrolls.
     */
    fun showScrollGuideToast(context: Context) {
        val scrollGuideShowedTime =
            Prefs.prefs().getInt(SCROLL_SHOWED_TIMES_KEY, 0)
        val sdBuyGestureTime =
            RemoteConfigManager.instance.swipeUpGuide.let {
                if (it == -1) (scrollGuideShowedTime + 1) else it
            }
        if (scrollGuideShowedTime >= sdBuyGestureTime)
            return
        val recordTimes = Prefs.prefs().getInt(RECORD_SCROLL_KEY, 0)
        if (recordTimes >= LIMIT_RECORD_TAG) {
            Logger.log("GuideGesture", "show icon toast")
            ToastUtils.showCustomToast(
                context,
                R.drawable.icon_guide_hand,
                R.string.swipe_up
            )
            EventTracker.sendEvent("Guide_SeeRelated_Show")
            Prefs.prefs()
                .putInt(SCROLL_SHOWED_TIMES_KEY, scrollGuideShowedTime + 1)
            resetRecordScroll()
        }
    }

    /**
     * Adds the bouncing see-detail hint to [targetView] once enough clicks were recorded.
     */
    fun showNoClickedRecommend(targetView: View): Boolean {
        val clickedShowTimes =
            Prefs.prefs().getInt(CLICKED_SHOWED_TIMES_KEY, 0)
        val guideTimes =
            RemoteConfigManager.instance.seeDetailGuide.let {
                if (it == -1) (clickedShowTimes + 1) else it
            }
        if (clickedShowTimes >= guideTimes) {
            Logger.log("GuideGesture", "超过展示上限")
            return false
        }
        val recordTimes = Prefs.prefs().getInt(RECORD_CLICKED_KEY, 0)
        // If targetView is not a ConstraintLayout, nothing is added, yet the count is still
        // raised, the record cleared and true returned. An exception inside runCatching is
        // swallowed, skipping whatever follows it in the block, and true is still returned.
        if (recordTimes >= LIMIT_RECORD_TAG) {
            runCatching {
                if (targetView is ConstraintLayout) {
                    Logger.log("GuideGesture", "开始添加gesture")
                    val view = LayoutInflater.from(targetView.context).inflate(R.layout.view_guide_see_detail, null)
                    val param= ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Pins the hint to the parent's bottom-start corner.
                    param.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    param.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                   targetView.addView(view, param)
                    var distance = ViewUtils.dpToPx(5f).toFloat()
                    // Bounces from -distance to +distance and back. With REVERSE and INFINITE it
                    // would never stop on its own, so the coroutine below cancels it. For example,
                    // 5dp is 10px at density 2.
                    val animator = ObjectAnimator.ofFloat(view, "translationY", -distance,distance, -distance)
                    animator.repeatMode = ValueAnimator.REVERSE
                    animator.repeatCount = ValueAnimator.INFINITE
                    animator.duration = 2000
                    animator.start()
                    Logger.log("GuideGesture", "show tooltip")
                    EventTracker.sendEvent("Guide_ClickRelated_Show")
                    targetView.context.launchInLifecycle {
                        // Runs 2.5s after start and stops the animation, even if the wait is
                        // cancelled. The view is hidden only while the activity is alive. The view
                        // stays attached.
                        try {
                            delay(2500)
                        } finally {
                            animator.cancel()
                        }
                        if (ActivityUtils.isActivityDead(targetView.context)) return@launchInLifecycle
                        view.isVisible = false
                        Logger.log("GuideGesture", "动画结束")
                    }
                }
                Prefs.prefs().putInt(
                    CLICKED_SHOWED_TIMES_KEY, clickedShowTimes + 1
                )
                resetRecordClicked()
            }
            return true
        }
        return false
    }

    private fun dismissSpotlight(spotlight: AtomicReference<Spotlight>, it: View?) {
        spotlight.get()?.dismiss()
    }

    /**
     * Called after a click hint is shown, so the next hint needs a fresh set of recorded clicks.
     */
    fun resetRecordClicked() {
        Prefs.prefs().putInt(RECORD_CLICKED_KEY, 0)
    }

    fun resetRecordScroll() {
        Prefs.prefs().putInt(RECORD_SCROLL_KEY, 0)
    }
}
