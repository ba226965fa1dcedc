package mine.favorites

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.theme.StickerAppTheme

object ListSlot : Function2<Composer, Int, Unit> {
    fun render(
        composer: Composer,
        changed: Int,
    ) {
        // Skip when no input changed and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // This key matches thirdSlot's key, so trace events belong to that lambda.
                traceEventStart(
                    -391011625,
                    changed,
                    -1,
                    "com.bratelio.sticker.moudle.main.mine.sticker.ComposableSingletons\$MineLikedStickersActivityKt.lambda-3.<anonymous> (MineLikedStickersActivity.kt:16)",
                )
            }
            // This is the outermost slot. It forces the light theme around secondSlot, so the page
            // never follows a dark setting.
            StickerAppTheme(
                darkTheme = false,
                content = LikedStickerComposables.secondSlot,
                composer = composer,
                changed = 48,
                changedDeep = 1,
            )
            // The end call is gated like the start call, so each traced render closes its own
            // event.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        return render(p1, p2)
    }
}
