/*
 * Wraps the list of hover entries from remote config and works out which of them to show.
 * visibleHovers first drops names that are absent from MainContentConfig.iconMap, then checks the
 * "AD" entry against the package resolved for "Hover".
 */
package com.bratelio.sticker.moudle.main.config

import android.text.TextUtils
import core.AppContext
import app.diversion.PackageDiversion
import app.mainconfig.MainContentConfig
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class MainHoverRC(
    val hovers: List<MainHover>
) {

    @Transient
    private val hoverCache = PackageDiversion.resolveTarget("Hover")

    /**
     * Recomputed on every read. Each read writes extra on the MainHover objects shared with
     * hovers, which also changes their equality and hash codes.
     */
    val visibleHovers: List<MainHover>
        get() = hovers.filter {
            return@filter MainContentConfig.iconMap.containsKey(it.name)
        }.filter {
            if (TextUtils.equals("AD", it.name)) {
                if (TextUtils.equals(
                        hoverCache.packageName,
                        AppContext.getContext().packageName
                    )
                ) {
                    // 当前应用即为推广目标时不显示该入口
                    return@filter false
                } else {
                    // When the target package differs from this app's, the "AD" entry stays
                    // visible and carries the resolved target in extra.
                    it.extra = hoverCache
                }
            }
            return@filter true
        }.toList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MainHoverRC) return false

        if (hovers != other.hovers) return false

        return true
    }

    override fun hashCode(): Int {
        return hovers.hashCode()
    }

    override fun toString(): String {
        return "MainHoverRC(hovers=$hovers)"
    }


}
