/*
 * Wraps an optional callback, so invoking the wrapper does nothing when the callback is null.
 */
package bookmark

class NullableCallbackAdapter(private val callback: (() -> Unit?)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
