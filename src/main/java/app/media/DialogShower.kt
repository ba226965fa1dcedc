/*
 * Adds a DialogFragment to a FragmentManager, using its class name as tag, and does nothing when
 * it cannot or need not be shown.
 */
package app.media

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 封装 DialogFragment 的展示流程。
 */
object DialogShower {

    /**
     * 以标准方式展示对话框，必要时支持立即提交。
     */
    @JvmStatic
    @JvmOverloads
    fun showDialog(
        dialogFragment: DialogFragment,
        tag: Class<*>,
        manager: FragmentManager?,
        isNow: Boolean = false,
    ) {
        // The saved-state check avoids adding a fragment after the state is saved. The tag check
        // keeps a second copy of the same dialog from stacking.
        if (manager == null || manager.isStateSaved || manager.findFragmentByTag(tag.name) != null)
            return
        manager.beginTransaction().apply {
            add(dialogFragment, tag.name)
            // With isNow the transaction is committed synchronously; otherwise it is only
            // scheduled.
            if (isNow)
                commitNowAllowingStateLoss()
            else
                commitAllowingStateLoss()
        }
    }
}
