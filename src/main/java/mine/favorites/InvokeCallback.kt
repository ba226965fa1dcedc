/*
 * Wraps a no-argument action so each invocation runs it once.
 */
package mine.favorites

internal class InvokeCallback(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
