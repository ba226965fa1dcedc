/*
 * Checks whether the app has a document-access grant for WhatsApp sticker files, reacts to the
 * result, and publishes the sticker file URIs to the UI. fetch sets loadingState around the work,
 * emits the grant result, and runs the caller's authorize or retry callbacks when the grant is
 * missing. If access is granted, it loads the URIs minus any the user has reported. The persisted
 * "pre_saf_wa_granted" flag carries the last known grant state between fetches. reportDocSticker
 * records a report and removes that URI from the published list.
 */
package sticker.wa

import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.AppContext
import app.analytics.EventTracker
import app.media.SafHelper
import app.media.ToastUtils
import app.session.Prefs
import priviza.PriviZaHelper
import helper.LocalStickerHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WAStickerDocViewModel : ViewModel() {
    /**
     * The shared flows have no replay, so a value emitted while nothing is collecting is lost, and
     * late collectors see no earlier result.
     */
    private val grantedState = MutableSharedFlow<Boolean>()
    /**
     * Holds the current sticker list. Because it is a StateFlow, emitting a list equal to the
     * current one does not reach collectors.
     */
    private val docUris = MutableStateFlow<List<Uri>>(ArrayList())
    private val loadingState = MutableSharedFlow<Boolean>()
    private var authorizeAction: Function0<Unit>? = null
    private var retryAction: Function0<Unit>? = null

    /**
     * showResult marks a fetch that answers a user authorization attempt: it shows the outcome and
     * stores the flag. A plain fetch only checks the flag against reality. byUser is passed
     * through to SafHelper.getWaUris.
     */
    fun fetch(byUser: Boolean = false, showResult: Boolean = false) {
        viewModelScope.launch {
            try {
                loadingState.emit(true)
                // A null result and an empty result both count as not granted.
                val granted = withContext(Dispatchers.IO) {
                    SafHelper.filterWaUris()
                }.let {
                    it != null && it.isNotEmpty()
                }
                grantedState.emit(granted)
                if (showResult) {
                    if (granted) {
                        ToastUtils.showLong(
                            AppContext.getContext(),
                            "Authorization Success"
                        )
                        PriviZaHelper.start()
                    } else {
                        authorizeAction?.invoke()
                    }

                    EventTracker.logEvent("StickerList_WA_Doc_Auth_${if (granted) "Succ" else "Fail"}")
                    // The stored flag lets a later plain fetch notice when a grant that once
                    // succeeded is no longer present.
                    app.session.Prefs.getInstance().put("pre_saf_wa_granted", granted)
                } else {
                    // Example: a user authorized earlier, so the flag is true, then access was
                    // revoked. A plain fetch sees granted false, resets the flag and asks the
                    // caller to retry.
                    if (!granted && app.session.Prefs.getInstance().getBoolean("pre_saf_wa_granted", false)) {
                        // 错乱了
                        app.session.Prefs.getInstance().put("pre_saf_wa_granted", false)
                        retryAction?.invoke()
                    }
                }

                if (granted) {
                    val uris = withContext(Dispatchers.IO) {
                        // Reported stickers are matched by URI string, the same form
                        // reportDocSticker stores, so reported files are left out of the list.
                        val set = helper.LocalStickerHelper.getReportedStickerIds()
                        SafHelper.getWaUris(byUser).filter { !set.contains(it.toString()) }
                    }
                    docUris.emit(uris)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine actually stops. The catch-all below
                // would otherwise swallow it.
                throw e
            } catch (e: Throwable) {
                Log.e("WAStickerDocViewModel", "fetch failed", e)
            } finally {
                // Runs on success, failure and cancellation alike, so the loading indicator is
                // always cleared.
                loadingState.emit(false)
            }
        }
    }

    fun reportDocSticker(uri: Uri) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                helper.LocalStickerHelper.reportSticker(uri.toString())
            }
            // A copy is edited because the StateFlow's list must not change in place. If the URI
            // is not in the list, the copy equals the current value and nothing is emitted.
            val list = docUris.value.toMutableList()
            list.remove(uri)
            docUris.emit(list)
        }
    }

    /**
     * These getters return the mutable flows themselves, so callers can emit into them as well as
     * collect.
     */
    fun getGrantedState(): MutableSharedFlow<Boolean> = grantedState

    fun getDocUris(): MutableStateFlow<List<Uri>> = docUris

    fun getLoadingState(): MutableSharedFlow<Boolean> = loadingState

    fun getAuthorizeAction(): Function0<Unit>? = authorizeAction

    fun setAuthorizeAction(action: Function0<Unit>?) {
        authorizeAction = action
    }

    fun getRetryAction(): Function0<Unit>? {
        return retryAction
    }

    fun setRetryAction(action: Function0<Unit>?) {
        retryAction = action
    }
}
