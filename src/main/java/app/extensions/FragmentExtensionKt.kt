/*
 * Guards fragment work against a missing view or dead activity. runIfAdded checks the activity,
 * view and attachment before running a job. lifeSafeLaunch and runWhenResumed use the view
 * lifecycle scope, so coroutines end with the view. Also adds inset listening, navigator lookup
 * and a view-binding delegate.
 */
@file:JvmName("FragmentExtensionKt")

package app.extensions

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.media.ViewUtils
import app.navigation.PageNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun Fragment.runIfAdded(
    beforeRun: (() -> Unit)? = {},
    job: (() -> Unit)? = {}
) {
    // beforeRun always runs, before any of the checks.
    beforeRun?.apply { invoke() }
    if (!ViewUtils.isActivityDead(activity)
        && view != null
        && isAdded
        && job != null
    ) {
        job()
    }
}

inline fun Fragment.runWhenResumed(crossinline job: ()->Unit){
    // viewLifecycleOwner throws when the fragment has no view, so this check must come first.
    if (view != null){
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            job()
        }
    }
}

fun Fragment.setInsetsListener(insetsCallback: (WindowInsetsCompat)->Unit){
    view?.apply {
        ViewCompat.setOnApplyWindowInsetsListener(this){ view, insets->
            insetsCallback(insets)
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
    }
}

inline fun FragmentManager?.getPageNavigator(): PageNavigator {
    return PageNavigator.of(this)
}

inline fun Fragment.lifeSafeLaunch(
    context: CoroutineContext,
    crossinline block: suspend CoroutineScope.() -> Unit
) {
    // The view lifecycle scope is only read after runIfAdded's checks pass.
    runIfAdded(job = {
        viewLifecycleOwner.lifecycleScope.launch(context) { block() }
    })
}

fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this, bind)
