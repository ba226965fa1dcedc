package searchtag

import android.content.Context
import app.search2.SearchEmptyContent
import app.theme.colorAccent
import androidx.compose.ui.graphics.ColorKt
import com.calrolin.uikit.widget.loading.LoadingView
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import com.google.accompanist.swiperefresh.SwipeRefreshState
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.runtime.Applier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each lambda is built once when this object initializes, and every use shares that instance.
 */
internal object `ComposableSingletons$SearchTagContentKt` {
    internal val lambda_1: Function4<SwipeRefreshState, Dp, Composer, Int, Unit> =
            composableLambdaInstance(-1297623829, false) {
                    state: SwipeRefreshState,
                    paddingValue: Dp,
                    composer: Composer,
                    changed: Int ->
                var changed = changed
                // Bits under 0x000e describe state. If the caller left them at zero,
                // composer.changed(state) picks 0x0004 over 0x0002.
                if (changed and 0x000e == 0) {
                    changed = changed or if (composer.changed(state)) 0x0004 else 0x0002
                }
                // Bits under 0x0070 do the same for paddingValue.value, choosing between 0x0020 and
                // 0x0010.
                if (changed and 0x0070 == 0) {
                    changed = changed or if (composer.changed(paddingValue.value)) 0x0020 else 0x0010
                }
                // The branch is taken only when the masked bits equal 0x0092 exactly. For example,
                // 0x0002 | 0x0010 | 0x0080 = 0x0092, and 0x0092 and 0x02db stays 0x0092.
                if (changed and 0x02db == 0x0092 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // traceEventStart here and traceEventEnd at the end sit behind the same isTraceInProgress() check. Keep them
                    // as a pair.
                    if (isTraceInProgress()) {
                        traceEventStart(
                                -1297623829,
                                changed,
                                -1,
                                "com.bratelio.sticker.moudle.search.tag.tab.ui.ComposableSingletons\$SearchTagContentKt.lambda-1.<anonymous> (SearchTagContent.kt:80)"
                        )
                    }
                    // The flags keep the state and padding bits in place, (changed and 0x000e) or
                    // (changed and 0x0070), and add the constant 0xc00000.
                    SwipeRefreshIndicatorKt.`SwipeRefreshIndicator-_UAkqwU`(
                            state,
                            paddingValue.value,
                            null,
                            false,
                            false,
                            false,
                            0L,
                            colorAccent,
                            null,
                            0.0f,
                            false,
                            0.0f,
                            composer,
                            (changed and 0x000e) or 0xc00000 or (changed and 0x0070),
                            0,
                            0x0f7c
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            } as Function4<SwipeRefreshState, Dp, Composer, Int, Unit>
    internal val lambda_2: Function3<LazyItemScope, Composer, Int, Unit> =
            composableLambdaInstance(-15629052, false) {
                    _: LazyItemScope?,
                    composer: Composer,
                    changed: Int ->
                if (changed and 0x0051 == 0x0010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                                -15629052,
                                changed,
                                -1,
                                "com.bratelio.sticker.moudle.search.tag.tab.ui.ComposableSingletons\$SearchTagContentKt.lambda-2.<anonymous> (SearchTagContent.kt:122)"
                        )
                    }
                    // Full-width box, 64dp tall, holding a centered 40dp loading view
                    val loading =
                            SizeKt.`height-3ABfNKs`(
                                    SizeKt.`fillMaxWidth$default`(Modifier.Companion),
                                    Dp.`constructor-impl`(64f)
                            )
                    val alignment = Alignment.Companion.getCenter()
                    // The startReplaceableGroup calls here and at 102 and 137 are matched by the endReplaceableGroup
                    // calls at 156, 158 and 159. Keep the counts equal when adding or removing
                    // steps.
                    composer.startReplaceableGroup(733328855)
                    val rememberBox =
                            BoxKt.rememberBoxMeasurePolicy(
                                    alignment,
                                    false,
                                    composer,
                                    0x0006
                            )
                    composer.startReplaceableGroup(-1323940314)
                    val currentCompositeKeyHash =
                            ComposablesKt.getCurrentCompositeKeyHash(
                                    composer,
                                    0
                            )
                    val localMap = composer.currentCompositionLocalMap
                    val aNode = ComposeUiNode.Companion
                    val factory = aNode.getConstructor()
                    val referenceRV = LayoutKt.modifierMaterializerOf(loading)
                    // ComposablesKt.invalidApplier() runs whenever composer.applier is not an Applier, before any node is
                    // touched.
                    if (composer.applier !is Applier<*>) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    // The factory is passed only on the composer.inserting path. The other path calls
                    // composer.useNode() instead.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val composeConstructorPI = Updater.`constructor-impl`(composer)
                    Updater.`set-impl`(composeConstructorPI, rememberBox, aNode.getSetMeasurePolicy())
                    Updater.`set-impl`(composeConstructorPI, localMap, aNode.getSetResolvedCompositionLocals())
                    val block = aNode.getSetCompositeKeyHash()
                    // The key hash is written again only on the getInserting() path or when the stored hash
                    // differs from the current one.
                    if (composeConstructorPI.getInserting() ||
                                    composeConstructorPI.rememberedValue() !=
                                            currentCompositeKeyHash
                    ) {
                        composeConstructorPI.updateRememberedValue(currentCompositeKeyHash)
                        composeConstructorPI.apply(
                                currentCompositeKeyHash,
                                block
                        )
                    }
                    val objectRV = SkippableUpdater.`box-impl`(SkippableUpdater.`constructor-impl`(composer))
                    referenceRV.invoke(objectRV, composer, 0x0000)
                    composer.startReplaceableGroup(2058660585)
                    val scope = BoxScopeInstance.INSTANCE
                    AndroidView_androidKt.AndroidView(
                            { context: Context ->
                                LoadingView(
                                        context
                                ).apply {
                                    // The indicator color is set only inside the lambda that
                                    // builds the view.
                                    setIndicatorColor(ColorKt.`toArgb-8_81llA`(colorAccent))
                                }
                            },
                            SizeKt.`size-3ABfNKs`(
                                    Modifier.Companion,
                                    Dp.`constructor-impl`(40f)
                            ),
                            {},
                            composer,
                            0x01b6,
                            0x0000
                    )
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            } as Function3<LazyItemScope, Composer, Int, Unit>
    internal val lambda_3: Function3<LazyItemScope, Composer, Int, Unit> =
            composableLambdaInstance(1090436987, false) {
                    scope: LazyItemScope,
                    composer: Composer,
                    changed: Int ->
                var changed = changed
                if (changed and 0x000e == 0) {
                    changed = changed or if (composer.changed(scope)) 0x0004 else 0x0002
                }
                // The branch is taken only when the bits under 0x005b equal 0x0012, meaning
                // scope's field is 0x0002.
                if (changed and 0x005b == 0x0012 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                                1090436987,
                                changed,
                                -1,
                                "com.bratelio.sticker.moudle.search.tag.tab.ui.ComposableSingletons\$SearchTagContentKt.lambda-3.<anonymous> (SearchTagContent.kt:154)"
                        )
                    }
                    // scope.a wraps the base modifier from the receiving scope.
                    SearchEmptyContent(
                            modifier = scope.fillParentMaxSize(Modifier.Companion),
                            composer,
                            0,
                            0x0000
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            } as Function3<LazyItemScope, Composer, Int, Unit>
}
