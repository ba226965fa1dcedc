/*
 * Stores per-type switches and minimum intervals for flexible and immediate in-app update prompts,
 * and throttles each prompt type by when it was last shown. recordLastShown saves the current time
 * under a Prefs key chosen by update type, and shouldShow subtracts that saved time from now and
 * compares the result with the matching interval, so a caller must record after showing for the
 * throttle to apply.
 */
package com.bratelio.sticker.moudle.update

import android.text.format.DateUtils
import com.google.android.play.core.install.model.AppUpdateType
import com.squareup.moshi.JsonClass
import app.session.Prefs

@JsonClass(generateAdapter = true)
data class AppUpdateConfig(
    val showFlexible: Boolean = false,
    val showImmediate: Boolean = false,
    val flexibleInterval: Long = DateUtils.DAY_IN_MILLIS,
    val immediateInterval: Long = DateUtils.DAY_IN_MILLIS,
) {

    companion object {
        private const val flexibleLastShowKey = "app_update:last_show_time:flexible"
        private const val immediateLastShowKey = "app_update:last_show_time:immediate"
    }

    fun recordLastShown(@AppUpdateType updateType: Int) {
        if (updateType == AppUpdateType.IMMEDIATE) {
            Prefs.getInstance().putLong(immediateLastShowKey, System.currentTimeMillis())
        } else {
            Prefs.getInstance().putLong(flexibleLastShowKey, System.currentTimeMillis())
        }
    }


    /**
     * Any type other than IMMEDIATE uses the flexible key and interval; with the default one-day
     * interval, a time recorded 25 hours ago passes, while exactly 24 hours (86,400,000 ms) fails
     * because the comparison is strict.
     */
    fun shouldShow(@AppUpdateType updateType: Int): Boolean {
        val frequency = if (updateType == AppUpdateType.IMMEDIATE) immediateInterval else flexibleInterval

        val lastShowTime = if (updateType == AppUpdateType.IMMEDIATE) {
            Prefs.getInstance().getLong(immediateLastShowKey)
        } else {
            Prefs.getInstance().getLong(flexibleLastShowKey)
        }

        val interval = System.currentTimeMillis() - lastShowTime

        return interval > frequency
    }
}
