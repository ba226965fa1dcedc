/*
 * Builds click listeners that run an action only once the user is logged in. Each click launches a
 * coroutine in a lifecycle scope. If the user is logged in, operate runs at once. Otherwise the
 * login dialog's callback result is turned into a flow with callbackFlow, repeated equal results
 * are dropped, and operate runs for each true result. The fragment listener also calls collect
 * before that check.
 */
package login.click

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.calrolin.usercenter.UserManager
import beldetro.LoginResultCallback
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import logging.Logger

object LoginClickHelper {

    fun createActivityClickListener(
        activity: AppCompatActivity,
        loginPortal: String,
        operate: () -> Unit,
    ): View.OnClickListener {
        return View.OnClickListener { view ->
            handleActivityClick(activity, operate, loginPortal, view)
        }
    }

    fun createFragmentClickListener(
        fragment: Fragment,
        loginPortal: String,
        collect: () -> Unit,
        operate: () -> Unit,
    ): View.OnClickListener {
        return View.OnClickListener { view ->
            handleFragmentClick(collect, fragment, operate, loginPortal, view)
        }
    }

    private fun handleFragmentClick(
        collect: () -> Unit,
        fragment: Fragment,
        operate: () -> Unit,
        loginPortal: String,
        view: View,
    ) {
        // collect runs on every click, whether or not the user is logged in and before the login
        // check.
        collect.invoke()
        // Tying the coroutine to the view's lifecycle rather than the fragment's means the pending
        // login flow is cancelled when the fragment's view is destroyed.
        val lifecycleOwner = fragment.viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            if (UserManager.getInstance().isLoggedIn()) {
                operate.invoke()
            } else {
                callbackFlow<Boolean> {
                    // If the fragment has no activity, no dialog is shown and nothing is ever
                    // sent, so operate never runs for this click.
                    fragment.activity?.let { activity ->
                        UserManager.showLoginDialog(
                            fragment.childFragmentManager,
                            0,
                            loginPortal,
                            object : LoginResultCallback() {
                                override fun onResult(result: Boolean) {
                                    Logger.info(
                                        "ClickListenerHelper",
                                        "setOperateAfterIsLoginCheckClickListener: back $result"
                                    )
                                    // trySend does not suspend, so it can be called from the plain
                                    // callback; the result is dropped if the channel has already
                                    // closed.
                                    trySend(result)
                                }
                            })
                    }
                    // Nothing closes the channel, so the flow stays open and collect suspends
                    // until the lifecycle scope is cancelled.
                    awaitClose()
                }.distinctUntilChanged().collect { result: Boolean ->
                    if (result) {
                        operate.invoke()
                    }
                }
            }
        }
    }

    private fun handleActivityClick(
        activity: AppCompatActivity,
        operate: () -> Unit,
        loginPortal: String,
        view: View,
    ) {
        // This is the same flow as the fragment path, but it is bound to the activity's lifecycle
        // and uses its supportFragmentManager, with no collect step.
        activity.lifecycleScope.launch {
            if (UserManager.getInstance().isLoggedIn()) {
                operate.invoke()
            } else {
                callbackFlow<Boolean> {
                    UserManager.showLoginDialog(
                        activity.supportFragmentManager,
                        0,
                        loginPortal,
                        object : LoginResultCallback() {
                            override fun onResult(result: Boolean) {
                                Logger.info(
                                    "ClickListenerHelper",
                                    "setOperateAfterIsLoginCheckClickListener: back $result"
                                )
                                trySend(result)
                            }
                        })
                    awaitClose()
                }.distinctUntilChanged().collect { result: Boolean ->
                    if (result) {
                        operate.invoke()
                    }
                }
            }

        }
    }
}
