/*
 * A card view that inflates view_ip_pack_btn into itself. A click is ignored if ViewUtils reports
 * it as a fast repeat. Otherwise it tracks a DerivativeManager event with the current ralreLin and
 * the source "Detail", then calls afterRalreLinClick, or logs a message if that callback is null.
 */
package ralreLin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import app.diversion.DerivativeManager
import app.media.ViewUtils
import com.lokiai.facetoon.R
import logging.Logger

class RalreLinBtnView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {
    var bg: View? = null
    var ralreLin: String = ""

    var afterRalreLinClick: (() -> Unit)? = null

    /**
     * This is the constructor RalreLinBtnDelegate uses, with no attributes.
     */
    constructor(context: Context) : this(context, null)

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_ip_pack_btn, this)

        setOnClickListener { handleClick(it) }
    }

    private fun handleClick(view: View) {
        if (ViewUtils.isFastClick(view)) return

        DerivativeManager.track(DerivativeManager.builder().ralreLin(ralreLin).source("Detail").build())
        // Inside run, this is the nullable callback itself, so the code can check it and call it
        // in one block.
        afterRalreLinClick.run {
            if (this == null) {
                Logger.log("RalreLinBtnView", "afterRalreLinClick ==null")
            } else {
                this()
            }
        }
    }

}
