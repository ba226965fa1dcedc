/*
 * Shows a small hint bubble anchored to the bottom of the screen that asks the user to allow media
 * access. The bubble bounces vertically and closes after one animation run, after a tap on its
 * close icon, or after a message with code 900. While it is alive, the "saf_hint" key is set in
 * AppContext. onDestroy removes that key and posts a code 900 "media_permission" MessageEvent, so
 * subscribers learn that the hint has gone.
 */
package com.bratelio.sticker.moudle.stickers.wa

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import core.AppContext
import com.lokiai.facetoon.R
import events.EventBus
import events.MessageEvent
import compose.HostContent
import logging.Logger
import app.extensions.subscribeMessages
import app.media.ViewUtils

class SAFHintActivity : AppCompatActivity() {

    /**
     * Plays one 2.5 s run in which the value goes 0, 1, 0, 1, 0, which gives two bounces.
     * Finishing the activity at the end makes the hint dismiss itself.
     */
    private fun startAnimation() {
        val elevation = ValueAnimator.ofFloat(0f, 1f, 0f, 1f, 0f)
        elevation.addUpdateListener(this::updateWindowOffset)
        elevation.duration = 2500
        elevation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                finish()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        elevation.start()
    }

    /**
     * Skips the frame when ViewUtils.isActivityDead reports the activity dead, so late updates
     * leave the window alone.
     */
    private fun updateWindowOffset(va: ValueAnimator) {
        if (ViewUtils.isActivityDead(this)) return
        var progress = va.animatedValue as Float
        val layoutParams = window.attributes
        // Bounce the window between 160 and 220 px above the bottom
        layoutParams.y = (160 + 60 * progress).toInt()
        // Reassigning window.attributes applies the new offset. For example, progress 0.5 gives y
        // = 160 + 30 = 190.
        window.attributes = layoutParams
    }

    companion object {}

    /**
     * Only logs before the default handling. That handling finishes the activity, so onDestroy's
     * cleanup still runs.
     */
    override fun onBackPressed() {
        Logger.d("SAFHintActivity", "onBackPressed: ")
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Let touches outside the hint window reach the windows behind it
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        // Marks the hint as showing. onDestroy removes the same key.
        AppContext.put("saf_hint", true)
        super.onCreate(savedInstanceState)
        // With bottom gravity, y is an offset measured up from the bottom edge. The value 160
        // matches the animation's start at progress 0.
        window.setGravity(Gravity.BOTTOM)
        window.attributes.y = 160
        setContent {
            HostContent {
                // Layers the text row over the 58 dp bubble image, which FillBounds stretches to
                // the full width.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.bubble_saf_hint),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(58.dp),
                        contentScale = ContentScale.FillBounds
                    )
                    Row {
                        // weight(1f) gives the text all the width that the close icon leaves.
                        Text(
                            text = "Click to allow connection in media",
                            modifier = Modifier
                                .weight(1f)
                                .wrapContentHeight()
                                .padding(start = 10.dp, top = 10.dp),
                            color = Color.White,
                            fontSize = 16.sp
                        )
                        // Tapping the icon finishes the activity, which triggers the same
                        // onDestroy cleanup as the other exit paths.
                        Image(
                            painter = painterResource(id = R.drawable.activity_close),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(12.dp)
                                .clickable { finish() }
                        )
                    }
                }
            }
        }
        // Starts the run that ends in finish(), so the hint closes about 2.5 s after creation
        // unless it is dismissed earlier.
        startAnimation()
        // Code 900 is the same code this activity posts in onDestroy. The dead check stops
        // finish() from being called on an activity that is already gone.
        subscribeMessages { messageEvent: MessageEvent ->
            if (messageEvent.code == 900 && !ViewUtils.isActivityDead(this)) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        AppContext.remove("saf_hint")
        // Posted on every destroy, whether the hint timed out, was closed by the user, or was
        // finished by a 900 message.
        EventBus.getDefault().post(MessageEvent(900, "media_permission"))
        super.onDestroy()
    }

}
