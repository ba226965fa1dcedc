package mine.favorites

/**
 * Safe callback invoker that executes a nullable function if it exists.
 *
 * The callback is only invoked if it's not null.
 */
class NullableCallbackRunner(private val callback: Function0<Unit>?) : Function0<Unit> {
    override fun invoke() {
        // A null callback turns this call into a no-op.
        callback?.invoke()
    }
}
