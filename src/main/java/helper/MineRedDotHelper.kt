package helper

import app.session.Prefs

/**
 * The red dots telling the user that something new waits in the Me tab: one on the bottom bar's
 * Me button, one on the tab inside Me. Kept in the preferences until seen.
 */
object MineRedDotHelper {
    private const val NAV_KEY = "mine_nav_red_dot"
    private const val TAB_KEY = "mine_tab_red_dot"

    @JvmField
    val instance: MineRedDotHelper = this

    @get:JvmName("tabMineRedDot")
    val isTabMineRedDot: Boolean
        get() = isTabMineRedDot()

    fun isTabMineRedDot(): Boolean = Prefs.getInstance().getBoolean(TAB_KEY, false)

    fun isNavMineRedDot(): Boolean = Prefs.getInstance().getBoolean(NAV_KEY, false)

    fun setTabMineRedDot() = Prefs.getInstance().putBoolean(TAB_KEY, true)

    fun setNavMineRedDot() = Prefs.getInstance().putBoolean(NAV_KEY, true)

    fun clearTabMineRedDot() = Prefs.getInstance().putBoolean(TAB_KEY, false)

    fun clearNavMineRedDot() = Prefs.getInstance().putBoolean(NAV_KEY, false)
}
