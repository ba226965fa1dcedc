package mine.favorites

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.compose.state.StateHost

object ToolbarSlot : Function2<Composer, Int, Unit> {
    fun render(
        composer: Composer,
        changed: Int,
    ) {
        // Skip when no input changed and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // This key matches secondSlot's key, so trace events belong to that lambda.
                traceEventStart(
                    -892058544,
                    changed,
                    -1,
                    "com.bratelio.sticker.moudle.main.mine.sticker.ComposableSingletons\$MineLikedStickersActivityKt.lambda-2.<anonymous> (MineLikedStickersActivity.kt:17)",
                )
            }
            // Hosts firstSlot, the page itself, with containment and window insets turned off. The
            // slot is read at render time, so its place in object initialisation does not matter.
            StateHost.HostContent(
                contained = false,
                windowInsets = false,
                content = LikedStickerComposables.firstSlot,
                composer = composer,
                changed = 384,
                changedDeep = 3,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        return render(p1, p2)
    }
}
