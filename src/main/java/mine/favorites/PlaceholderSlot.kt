package mine.favorites

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object PlaceholderSlot : Function2<Composer, Int, Unit> {
    fun render(
        composer: Composer,
        changed: Int,
    ) {
        // Skip when no input changed and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -503183562,
                    changed,
                    -1,
                    "com.bratelio.sticker.moudle.main.mine.sticker.ComposableSingletons\$MineLikedStickersActivityKt.lambda-1.<anonymous> (MineLikedStickersActivity.kt:18)",
                )
            }
            // The trailing 1 is the default mask, so the first parameter takes its default value
            // and the null passed there is not used.
            MineLikedStickersPage(null, composer, 0, 1)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Delegating to render lets this object be the block that composableLambdaInstance wraps.
     */
    override fun invoke(p1: Composer, p2: Int) {
        return render(p1, p2)
    }
}
