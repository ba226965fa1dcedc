/*
 * Wraps a lambda as a function object that forwards each call.
 */
package bookmark

class CallbackAdapter(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
