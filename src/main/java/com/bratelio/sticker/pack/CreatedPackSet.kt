/*
 * Keeps the pack ids stored under key_created_new_pack_set in stored order, with duplicates
 * dropped; reload() rereads the stored array.
 */
package com.bratelio.sticker.pack

import app.session.Prefs

object CreatedPackSet {
    private var createdPackIds: LinkedHashSet<String> = LinkedHashSet(
        Prefs.instance().getArray("key_created_new_pack_set").toList()
    )

    fun reload() {
        createdPackIds = LinkedHashSet(
            Prefs.instance().getArray("key_created_new_pack_set").toList()
        )
    }
}
