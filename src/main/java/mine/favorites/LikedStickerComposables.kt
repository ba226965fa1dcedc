package mine.favorites

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object LikedStickerComposables {
    /**
     * Each key must equal the one its slot passes to traceEventStart. thirdSlot wraps secondSlot,
     * which wraps firstSlot.
     */
    val firstSlot: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -503183562,
        false,
        PlaceholderSlot,
    ) as Function2<Composer, Int, Unit>
    val secondSlot: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -892058544,
        false,
        ToolbarSlot,
    ) as Function2<Composer, Int, Unit>
    val thirdSlot: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -391011625,
        false,
        ListSlot,
    ) as Function2<Composer, Int, Unit>
}
