package app.reddot

import app.session.Prefs

/**
 * The packs whose "new" mark the user has seen, kept in preferences: a pack list marks the first
 * packs not recorded here, and opening one records it.
 */
object PackRedDotStore {
    private const val KEY = "pack_mark_records"

    fun markRead(packId: String?) {
        if (packId.isNullOrEmpty() || isRecorded(packId)) return
        Prefs.get().putArray(KEY, Prefs.get().getStringArray(KEY) + packId)
    }

    fun isRecorded(packId: String?): Boolean = Prefs.get().getStringArray(KEY).contains(packId)
}
