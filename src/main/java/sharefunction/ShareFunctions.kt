package sharefunction

import com.lokiai.facetoon.R
import share.target.ShareTarget

/**
 * The function row of the share dialog (copy link, copy code, report, block), next to the row of
 * target apps.
 */
object ShareFunctions {

    enum class FunctionType {
        NONE, PD_FUNCTION
    }

    /**
     * One function of the row; share() runs the screen's callback. A key in the dialog's selected
     * keys shows as selected.
     */
    class FunctionItem(
        override val packageName: String,
        override val shareCode: String,
        override val icon: Int,
        val selected: Boolean,
        private val action: () -> Unit,
        val title: Int,
    ) : ShareTarget {
        override fun share() {
            action()
        }
    }

    /**
     * Functions of the type whose callback the screen set, in row order. The pack detail row
     * copies the link (onShare), copies the code (onCopy), reports (onSend) and blocks the pack
     * (onDismiss).
     */
    @JvmStatic
    fun build(
        type: FunctionType,
        selectedKeys: Set<String>,
        onShare: (() -> Unit)?,
        onCopy: (() -> Unit)?,
        onSend: (() -> Unit)?,
        onMore: (() -> Unit)?,
        onDelete: (() -> Unit)?,
        onOpen: (() -> Unit)?,
        onRetry: (() -> Unit)?,
        onCancel: (() -> Unit)?,
        onReport: (() -> Unit)?,
        onDismiss: (() -> Unit)?,
    ): List<FunctionItem> {
        if (type != FunctionType.PD_FUNCTION) {
            return emptyList()
        }
        val functions = listOf(
            Triple("LINK", R.drawable.icon_detail_share to R.string.copy_link, onShare),
            Triple("CODE", R.drawable.icon_detail_more_share to R.string.copy_code, onCopy),
            Triple("REP", R.drawable.icon_detail_more_report to R.string.menu_report, onSend),
            Triple("BLOCK", R.drawable.icon_detail_more_block to R.string.menu_block, onDismiss),
        )
        return functions.mapNotNull { (key, look, action) ->
            action?.let { FunctionItem(key, key, look.first, key in selectedKeys, it, look.second) }
        }
    }
}
