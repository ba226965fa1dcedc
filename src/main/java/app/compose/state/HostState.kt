package app.compose.state

import android.view.View

/**
 * The state a StateHost.HostContent provides to its children: the view it is bound to and the
 * flags it was bound with. A state nobody bound has no view.
 */
open class HostState {

    var view: View? = null
        internal set
    var enabled: Boolean = true
        internal set
    var persistent: Boolean = true
        internal set

    /** A value children can hand to the host; ProviderArrays.providerValuesOf combines several. */
    interface StickerAdapter

    companion object {
        fun create(): HostState = HostState()
    }
}
