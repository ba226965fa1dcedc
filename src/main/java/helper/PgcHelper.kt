/*
 * Adds or removes an icon at the end of a TextView that marks a pgc user.
 */
package helper

import android.widget.TextView
import androidx.core.content.ContextCompat
import core.AppContext
import logging.Logger
import com.lokiai.facetoon.R
import kotlinx.coroutines.MainScope

object PgcHelper {
    private val scope = MainScope()

    /**
     * A null view does nothing; a false flag clears the end drawable.
     */
    fun addPgcUserFlag(
        view: TextView?,
        pgc: Boolean
    ) {
        Logger.d("PgcHelper", "pgc user flag try add")
        view?.apply {
            setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                if (pgc) ContextCompat.getDrawable(AppContext.getContext(), R.drawable.icon_pl_vuser) else null,
                null
            )
            Logger.d("PgcHelper", "pgc user flag added")
        }
    }
}
