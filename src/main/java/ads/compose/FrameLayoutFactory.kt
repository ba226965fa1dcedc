/*
 * Supplies new empty FrameLayouts as the AndroidView factory for banner containers.
 */
package ads.compose

import android.content.Context
import android.widget.FrameLayout

internal object FrameLayoutFactory : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        return FrameLayout(context)
    }
}
