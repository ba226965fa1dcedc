package app.compose.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

/**
 * State host entry point.
 *
 * Typical usage inside your UI:
 * ```
 * StateHost.HostContent {
 *     // Your UI...
 *
 *     // Access host state from child composables
 *     val snapshot = LocalHostState.current
 * }
 * ```
 *
 * API:
 * - [HostContent]: Composable entry that binds a [HostBinder] to the current view and provides the
 *   host state via [LocalHostState]. [enabled] and [persistent] are passed on to the binder.
 * - [LocalHostState]: CompositionLocal<HostState> whose default comes from [HostState.create].
 */
object StateHost {

    /**
     * JvmName keeps the Java getter name getLocalHostState for callers outside Kotlin.
     */
    @JvmStatic
    @get:JvmName("getLocalHostState")
    val LocalHostState: ProvidableCompositionLocal<HostState>
        get() = LocalHostStateInstance

    /**
     * Bind the current View to HostState and provide it via LocalHostState.
     */
    @Composable
    fun HostContent(
        enabled: Boolean = true,
        persistent: Boolean = true,
        content: @Composable () -> Unit
    ) {
        val view = LocalView.current
        // remember keeps one registry across recompositions, so the binder and child readers share
        // the same instance.
        val host = remember { HostRegistry() }

        // Keyed only on view: a new view disposes the old binder and binds a new one, but later
        // changes to enabled or persistent don't rebind.
        DisposableEffect(view) {
            val binder = HostBinder(view)
            binder.bind(
                host = host,
                enabled = enabled,
                persistent = persistent
            )
            DisposeHandle(binder)
        }

        CompositionLocalProvider(LocalHostState provides host) {
            content()
        }
    }

    private class DisposeHandle(private val binder: HostBinder) : DisposableEffectResult {
        override fun dispose() {
            binder.dispose()
        }
    }

    private object DefaultStateFactory : () -> HostState {
        override fun invoke(): HostState = HostState.create()
    }

    /**
     * The default factory applies only where no enclosing HostContent provides a host.
     */
    private val LocalHostStateInstance: ProvidableCompositionLocal<HostState> =
        compositionLocalOf(defaultFactory = DefaultStateFactory)
}
