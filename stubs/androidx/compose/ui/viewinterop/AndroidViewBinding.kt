// Stand-in for androidx.compose.ui.viewinterop.AndroidViewBinding (ui-viewbinding is not served
// here): the binding is inflated once through its inflate function, its root is shown through
// AndroidView, and the update block runs on the binding at each recomposition.
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.viewbinding.ViewBinding

private class BindingRef<T : ViewBinding> {
    var value: T? = null
}

@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {}
) {
    val ref = remember { BindingRef<T>() }
    AndroidView(
        factory = { context ->
            factory(LayoutInflater.from(context), FrameLayout(context), false).also { ref.value = it }.root
        },
        modifier = modifier,
        update = { ref.value?.update() }
    )
}
