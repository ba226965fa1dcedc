package compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable

/**
 * Hosts a screen's Compose content: one layer that passes its size constraints on to the
 * content, adding no background, so translucent windows stay translucent.
 */
@Composable
fun HostContent(content: @Composable () -> Unit) {
    Box(propagateMinConstraints = true) {
        content()
    }
}
