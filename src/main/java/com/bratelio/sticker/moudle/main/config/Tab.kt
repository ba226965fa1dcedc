package com.bratelio.sticker.moudle.main.config

import app.session.Prefs

/**
 * One sub-tab of the Home tab, from the defaults in MainTabConfig or the remote "main_tab_conf".
 * [level] 2 marks a tab that shows a red dot until the user first selects it.
 */
class Tab(
    val title: String? = null,
    val key: String? = null,
    val level: Int = 1,
    val extra: Any? = null,
    val children: List<Tab>? = null,
) {

    private var group: String? = null

    fun setGroup(group: String?) {
        this.group = group
    }

    /** The page name used by analytics and TabBaseFragment.isCurrentTab: the tab key. */
    fun getName(): String? = key

    private fun redDotKey() = "tab_red_dot_seen_${group}_$key"

    fun hasRedDot(): Boolean = level >= 2 && !Prefs.get().getBoolean(redDotKey())

    fun onSelected() {
        if (level >= 2) Prefs.get().put(redDotKey(), true)
    }

    override fun toString(): String = "Tab(key=$key, title=$title, group=$group)"
}
