/*
 * Provides a reusable strip of share and function buttons for the maker result send scene. It
 * inflates its own layout and exposes callback properties that the owner fills in. bindFunctions
 * then passes those callbacks, the ban list and the classification to ShareTargetFactory, and
 * gives the resulting items and share hooks to a lazily created adapter. All properties must be
 * set before bindFunctions runs, and portal must be set before the adapter is first touched.
 */
package app.dialogs2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lokiai.facetoon.R
import sharelist.ShareTargetFactory
import sharelist.ShareTargets
import sharedata.ShareData
import sticker.share.FunShareMixListAdapter

class SendPlatformsView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr) {
    init {
        // Attaching to this view makes the layout's children part of it, so function_rv can be
        // found later.
        LayoutInflater.from(context).inflate(R.layout.view_send_platforms, this, true)
    }

    var copyLinkFunc: (() -> Unit)? = null
    var copyCodeFunc: (() -> Unit)? = null
    var reportFunc: (() -> Unit)? = null
    var blockFunc: (() -> Unit)? = null
    var collectFunc: (() -> Unit)? = null
    var selectFavFunc: (() -> Unit)? = null
    var noWaterFunc: (() -> Unit)? = null
    var telraTorFunc: (() -> Unit)? = null
    var editFunc: (() -> Unit)? = null
    var download: (() -> Unit)? = null

    /**
     * This suspend producer becomes the adapter's loader.
     */
    var generateShareData: (suspend () -> ShareData?)? = null
    var publish: (() -> Unit)? = null
    var personalUse: (() -> Unit)? = null
    var publishState: (() -> Boolean)? = null

    var fragmentManager: FragmentManager? = null
    var functionBanList: MutableSet<String> = hashSetOf()

    var classification: String = ""
    var portal: String = ""

    /**
     * portal is copied only when the adapter is first created. Later changes to portal are not
     * seen.
     */
    private val functionAdapter by lazy {
        FunShareMixListAdapter().apply {
            source = portal
        }
    }

    fun bindFunctions() {
        findViewById<RecyclerView>(R.id.function_rv).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            functionAdapter.apply {
                // The callbacks are read at this moment. Reassigning them later has no effect
                // unless bindFunctions is called again.
                items = ShareTargetFactory.createTargets(
                    classification = classification,
                    type = ShareTargets.Scene.MAKER_RESULT_SEND,
                    functionBanList = functionBanList,
                    onFirstAction = copyLinkFunc,
                    onSecondAction = copyCodeFunc,
                    onThirdAction = reportFunc,
                    onBlock = blockFunc,
                    onFifthAction = collectFunc,
                    onSixthAction = selectFavFunc,
                    onSeventhAction = noWaterFunc,
                    onSave = telraTorFunc,
                    onNinthAction = editFunc,
                    onDownload = download
                )
                loader = generateShareData
                onShareAction = publish
                // The label picks the view's fragmentManager instead of the adapter's own property
                // with the same name.
                fragmentManager = this@SendPlatformsView.fragmentManager
                onCompleteAction = personalUse
                loginChecker = publishState
            }
            adapter = functionAdapter
        }
    }

    /**
     * Calling this before bindFunctions creates the adapter early, which fixes its source to the
     * current portal.
     */
    fun functionCount() = functionAdapter.itemCount
}
