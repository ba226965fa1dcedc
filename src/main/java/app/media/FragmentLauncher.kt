/*
 * Starts FragmentContainerActivity to host a fragment named by its class, with the result returned
 * to the calling fragment. createIntent stores the class name and the optional fragment bundle
 * under fixed keys and merges extras in at the top level.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bratelio.sticker.base.FragmentContainerActivity

object FragmentLauncher {
    @JvmStatic
    fun startForResult(
        fragment: Fragment,
        requestCode: Int,
        fragmentName: String,
        extras: Bundle?,
        fragmentBundle: Bundle?
    ) {
        // requireContext throws if the fragment is not attached.
        fragment.requireContext().let {
            fragment.startActivityForResult(
                createIntent(it, fragmentName, extras, fragmentBundle),
                requestCode
            )
        }
    }


    fun createIntent(
        context: Context, fragmentClassName: String, extras: Bundle?,
        fragmentBundle: Bundle?
    ): Intent {
        return Intent(
            context,
            FragmentContainerActivity::class.java
        ).apply {
            putExtra("INTENT_EXTRAS_FRAGMENT_CLASS_NAME", fragmentClassName)
            // Extras are added after the class name, so an extra under the same key replaces it.
            extras?.let { putExtras(it) }
            fragmentBundle?.let { putExtra("INTENT_EXTRAS_FRAGMENT_BUNDLE", it) }
        }
    }
}
