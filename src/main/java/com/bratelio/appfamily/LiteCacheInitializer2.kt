/*
 * Wraps Prefs.getInstance() as a no-argument function so it can be passed to lazy.
 */
package com.bratelio.appfamily

import app.session.Prefs

object LiteCacheInitializer2 : () -> Prefs {
    override fun invoke(): Prefs {
        return Prefs.getInstance()
    }
}
