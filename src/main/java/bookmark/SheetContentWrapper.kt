/*
 * Wraps a composable lambda as an object, and invoking it simply calls that lambda.
 */
package bookmark

import androidx.compose.runtime.Composable

class SheetContentWrapper(
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        content()
    }
}
