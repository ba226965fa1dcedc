/*
 * Shows a fixed-size square Lottie indicator that is tinted with one color and plays only while
 * the view is VISIBLE. setVisibility and onVisibilityChanged send each visibility change to
 * startAnimation or stopAnimation, and startAnimation applies the stored color before the first
 * play. show and hide add timing: show reveals the view only after a 500 ms delay, and hide keeps
 * a view that did appear on screen for at least 500 ms. The four m-prefixed fields carry that
 * timing state between the two calls and their posted runnables.
 */
package com.calrolin.uikit.widget.loading

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.calrolin.uikit.R
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import ui.binding.LottieViewBinding

class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var indicatorColor = 0
    private var loadingColorSet = false
    /**
     * Inflated near the end of init; setIndicatorColor, startAnimation and stopAnimation all use
     * its root.
     */
    private lateinit var binding: LottieViewBinding

    /**
     * Time the view became visible through mDelayedShow, or -1 when it was not shown that way;
     * hide measures the minimum show time from it.
     */
    private var mStartTime = -1L
    private var mPostedHide = false
    private var mPostedShow = false
    /**
     * Set by hide and cleared by show, so a delayed show that runs after hide leaves the view
     * hidden.
     */
    private var mDismissed = false

    /**
     * Converts dp to pixels with the system display metrics and rounds half away from zero; at
     * density 1.5, dp(30) gives 45.0, plus 0.5 is 45.5, and toInt truncates it to 45.
     */
    private fun dp(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), Resources.getSystem().displayMetrics
        ).let {
            if (it > 0f) it + 0.5f
            else if (it < 0f) it - 0.5f
            else it
        }.toInt()
    }

    private var targetSize = SIZE_40

    init {
        val primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.LoadingView)
            indicatorColor = typedArray.getColor(
                R.styleable.LoadingView_indicatorColor, primaryColor
            )
            // The size attribute is an index (0, 1 or 2), not a dimension; processSize turns it
            // into pixels.
            targetSize = processSize(typedArray.getInt(R.styleable.LoadingView_indicatorSize, SIZE_40))
            typedArray.recycle()
        } ?: run {
            targetSize = processSize(SIZE_40)
            indicatorColor = primaryColor
        }

        binding = LottieViewBinding.inflate(LayoutInflater.from(context), this, true)

        setIndicatorColor(indicatorColor)
    }

    companion object {
        private const val SIZE_30 = 0
        private const val SIZE_40 = 1
        private const val SIZE_56 = 2

        private const val MIN_SHOW_TIME = 500 // ms
        private const val MIN_DELAY = 500 // ms
    }

    /**
     * Unknown indices fall back to 40 dp, the same as SIZE_40.
     */
    private fun processSize(type: Int): Int {
        return when (type) {
            SIZE_30 -> dp(30)
            SIZE_40 -> dp(40)
            SIZE_56 -> dp(56)
            else -> dp(40)
        }
    }

    /**
     * Ignores the parent's constraints and always measures as a targetSize by targetSize square,
     * so layout_width and layout_height do not change the size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(targetSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(targetSize, MeasureSpec.EXACTLY)
        )
    }

    private val mDelayedHide = Runnable {
        mPostedHide = false
        mStartTime = -1
        visibility = INVISIBLE
    }

    /**
     * Runs MIN_DELAY after show and records the time the view actually appeared.
     */
    private val mDelayedShow = Runnable {
        mPostedShow = false
        if (!mDismissed) {
            mStartTime = System.currentTimeMillis()
            visibility = VISIBLE
        }
    }

    /**
     * Reapplies the color when the view is attached while already visible, and marks it applied so
     * startAnimation does not repeat it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE) {
            loadingColorSet = true
            setIndicatorColor(indicatorColor)
        }
    }

    /**
     * changedView may be this view or an ancestor, so hiding a parent also pauses the animation;
     * startAnimation still returns early unless this view's own visibility is VISIBLE.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == INVISIBLE || visibility == GONE) {
            stopAnimation()
        } else {
            startAnimation()
        }
    }

    /**
     * Stores the color for later reapplication and posts the tint to the UI queue; KeyPath "**"
     * matches every layer, so the whole animation is drawn with one color filter.
     */
    fun setIndicatorColor(indicatorColor: Int) {
        this.indicatorColor = indicatorColor
        binding.root.post {
            binding.root.addValueCallback(KeyPath("**"),
                LottieProperty.COLOR_FILTER
            ) { SimpleColorFilter(indicatorColor) }

        }
    }

    /**
     * Does nothing when the value is unchanged, so repeated calls neither restart nor pause the
     * animation.
     */
    override fun setVisibility(visibility: Int) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility)
            if (visibility == INVISIBLE || visibility == GONE) {
                stopAnimation()
            } else {
                startAnimation()
            }
        }
    }

    /**
     * Repeated calls within the delay keep the first scheduled show. Example: show at t=0 and hide
     * at t=300 cancel the pending show, so the view never appears.
     */
    fun show() {
        mStartTime = -1
        mDismissed = false
        removeCallbacks(mDelayedHide)
        mPostedHide = false
        if (!mPostedShow) {
            postDelayed(mDelayedShow, MIN_DELAY.toLong())
            mPostedShow = true
        }
    }

    /**
     * View.startAnimation(Animation) fades the whole view and is separate from the no-argument
     * startAnimation below; setVisibility then starts the Lottie playback.
     */
    fun smoothToShow() {
        startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
        setVisibility(View.VISIBLE)
    }

    /**
     * Example: shown at t=1000 and hidden at t=1200 gives diff 200, so the hide is posted after
     * 300 ms; if mStartTime is -1 the view is hidden at once.
     */
    fun hide() {
        mDismissed = true
        removeCallbacks(mDelayedShow)
        mPostedShow = false
        val diff = System.currentTimeMillis() - mStartTime
        if (diff < MIN_SHOW_TIME && mStartTime != -1L) {
            if (!mPostedHide) {
                postDelayed(mDelayedHide, MIN_SHOW_TIME - diff)
                mPostedHide = true
            }
        } else {
            setVisibility(INVISIBLE)
        }
    }

    /**
     * Starts the fade-out and sets INVISIBLE at once, which also pauses the Lottie playback
     * through setVisibility.
     */
    fun smoothToHide() {
        startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out))
        visibility = View.INVISIBLE
    }

    /**
     * Resumes the Lottie animation; the color is applied here only if onAttachedToWindow or an
     * earlier call has not done it.
     */
    fun startAnimation() {
        if (visibility != VISIBLE) {
            return
        }

        if (!loadingColorSet) {
            setIndicatorColor(indicatorColor)
            loadingColorSet = true
        }
        binding.root.playAnimation()
    }

    /**
     * Pauses rather than cancels, so the next play continues from the same frame.
     */
    fun stopAnimation() {
        binding.root.pauseAnimation()
    }
}
