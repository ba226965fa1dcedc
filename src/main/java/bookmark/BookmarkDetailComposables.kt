package bookmark

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.runtime.Applier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each val is created once when the object is initialised, so every caller gets the same lambda
 * instance.
 */
object BookmarkDetailComposables {

    /**
     * The number passed to composableLambdaInstance is repeated in traceEventStart below, and the two must stay equal. Each
     * lambda in this object uses a different number.
     */
    val spacerLambda: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1317453033, false, object : Function2<Composer, Int, Unit> {
            override fun invoke(composer: Composer, changed: Int) {
                // Skip test example: for changed = 2, 2 and 0b1011 = 2, so the body is skipped
                // only if composer.skipping is also true, and composer.skipToGroupEnd() runs instead. Values such as
                // 3 or 10 fail the mask and always run the body.
                if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
                    // traceEventStart here and traceEventEnd at the end are guarded by the same isTraceInProgress() check. Keep
                    // them as a pair so that traceEventStart never runs without traceEventEnd.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1317453033,
                            changed,
                            -1,
                            "com.bratelio.sticker.moudle.main.bookmark.ComposableSingletons\$BookmarkDetailPageKt.lambda-1.<anonymous> (BookmarkDetailPage.kt:284)"
                        )
                    }
                    SpacerKt.Spacer(
                        SizeKt.`fillMaxWidth$default`(
                            SizeKt.`navigationBarsHeight$default`(Modifier.Companion, 0F, 1, null),
                            0F, 1, null
                        ),
                        composer,
                        0
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        })

    /**
     * Uses the same skip test and traceEventStart/traceEventEnd pairing as spacerLambda. The body holds one box whose only
     * inner call is CircularProgressIndicator.
     */
    val dividerLambda: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1150527394, false, object : Function2<Composer, Int, Unit> {
            override fun invoke(composer: Composer, changed: Int) {
                if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1150527394,
                            changed,
                            -1,
                            "com.bratelio.sticker.moudle.main.bookmark.ComposableSingletons\$BookmarkDetailPageKt.lambda-2.<anonymous> (BookmarkDetailPage.kt:363)"
                        )
                    }
                    val emptyModifier = Modifier.Companion
                    val boxModifier = SizeKt.`fillMaxSize$default`(emptyModifier, 0F, 1, null)
                    // Box layout node, expanded inline
                    composer.startReplaceableGroup(733328855)
                    val alignments = Alignment.Companion
                    val measurePolicy = BoxKt.rememberBoxMeasurePolicy(alignments.getTopStart(), false, composer, 0)
                    // This is the second of three startReplaceableGroup calls in this body. All three are
                    // closed by the endReplaceableGroup calls at the end, in reverse order, so adding or
                    // removing a start needs a matching end.
                    composer.startReplaceableGroup(-1323940314)
                    val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val localMap = composer.currentCompositionLocalMap
                    val nodeCompanion = ComposeUiNode.Companion
                    val nodeFactory = nodeCompanion.getConstructor()
                    val skippableUpdate = LayoutKt.modifierMaterializerOf(boxModifier)
                    // ComposablesKt.invalidApplier() is called only when composer.applier is not an Applier. In both cases the
                    // flow then goes on to composer.startReusableNode().
                    if (composer.applier !is Applier<*>) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    // Exactly one branch runs on each pass, and both come after composer.startReusableNode(). Only
                    // r receives nodeFactory.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater.`constructor-impl`(composer)
                    Updater.`set-impl`(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy())
                    Updater.`set-impl`(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals())
                    val setHash = nodeCompanion.getSetCompositeKeyHash()
                    // The hash is written only when updater.getInserting() is true or the stored rememberedValue() differs.
                    // A repeat pass with the same compositeKeyHash skips both writes.
                    if (updater.getInserting() || updater.rememberedValue() != compositeKeyHash) {
                        updater.updateRememberedValue(compositeKeyHash)
                        updater.apply(compositeKeyHash, setHash)
                    }
                    // Runs after the updater writes and before the inner composer.startReplaceableGroup(2058660585).
                    // Moving it past that start would change which start/end span it falls in.
                    skippableUpdate.invoke(SkippableUpdater.`box-impl`(SkippableUpdater.`constructor-impl`(composer)), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    // Receives emptyModifier aligned with alignments.getCenter(), not boxModifier, which
                    // was already given to modifierMaterializerOf above.
                    ProgressIndicatorKt.`CircularProgressIndicator-LxG7B9w`(
                        BoxScopeInstance.INSTANCE.align(emptyModifier, alignments.getCenter()),
                        0L, 0F, 0L, 0,
                        composer,
                        0,
                        30
                    )
                    // Closing order: end for 2058660585, endNode to pair with composer.startReusableNode(), then end for
                    // -1323940314 and end for 733328855. Reordering breaks the start/end pairing.
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        })

    /**
     * Builds a box that holds a row of Image, Box and Text. shareWithFriendLambda repeats this
     * structure, so layout edits belong in both.
     */
    val addToWhatsAppLambda: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(232988535, false, object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(
                button: RowScope,
                composer: Composer,
                changed: Int
            ) {
                // With three parameters the mask is 0b0101_0001. For changed = 16, 16 and 81 = 16,
                // which matches 0b0001_0000, so the body can be skipped when composer.skipping is also
                // true. changed = 17 gives 17 and always runs the body.
                if ((changed and 0b0101_0001) != 0b0001_0000 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            232988535,
                            changed,
                            -1,
                            "com.bratelio.sticker.moudle.main.bookmark.ComposableSingletons\$BookmarkDetailPageKt.lambda-3.<anonymous> (BookmarkDetailPage.kt:412)"
                        )
                    }
                    val emptyModifier = Modifier.Companion
                    val boxModifier = SizeKt.`fillMaxWidth$default`(emptyModifier, 0F, 1, null)
                    // Box layout node, expanded inline
                    composer.startReplaceableGroup(733328855)
                    val alignments = Alignment.Companion
                    val boxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(alignments.getTopStart(), false, composer, 0)
                    composer.startReplaceableGroup(-1323940314)
                    val boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val boxLocalMap = composer.currentCompositionLocalMap
                    val nodeCompanion = ComposeUiNode.Companion
                    val boxNodeFactory = nodeCompanion.getConstructor()
                    val boxSkippableUpdate = LayoutKt.modifierMaterializerOf(boxModifier)
                    if (composer.applier !is Applier<*>) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(boxNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val boxUpdater = Updater.`constructor-impl`(composer)
                    Updater.`set-impl`(boxUpdater, boxMeasurePolicy, nodeCompanion.getSetMeasurePolicy())
                    Updater.`set-impl`(boxUpdater, boxLocalMap, nodeCompanion.getSetResolvedCompositionLocals())
                    val setBoxHash = nodeCompanion.getSetCompositeKeyHash()
                    if (boxUpdater.getInserting() || boxUpdater.rememberedValue() != boxKeyHash) {
                        boxUpdater.updateRememberedValue(boxKeyHash)
                        boxUpdater.apply(boxKeyHash, setBoxHash)
                    }
                    boxSkippableUpdate.invoke(SkippableUpdater.`box-impl`(SkippableUpdater.`constructor-impl`(composer)), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    // Row layout node inside the box, expanded inline
                    val rowModifier = BoxScopeInstance.INSTANCE.align(emptyModifier, alignments.getCenter())
                    val verticalAlignment = alignments.getCenterVertically()
                    // This opens the inner row level. Together with the two start calls after it, this
                    // level is closed before the box level at the end.
                    composer.startReplaceableGroup(693286680)
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, composer, 48)
                    composer.startReplaceableGroup(-1323940314)
                    val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowNodeFactory = nodeCompanion.getConstructor()
                    val rowSkippableUpdate = LayoutKt.modifierMaterializerOf(rowModifier)
                    if (composer.applier !is Applier<*>) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val rowUpdater = Updater.`constructor-impl`(composer)
                    Updater.`set-impl`(rowUpdater, rowMeasurePolicy, nodeCompanion.getSetMeasurePolicy())
                    Updater.`set-impl`(rowUpdater, rowLocalMap, nodeCompanion.getSetResolvedCompositionLocals())
                    val setRowHash = nodeCompanion.getSetCompositeKeyHash()
                    if (rowUpdater.getInserting() || rowUpdater.rememberedValue() != rowKeyHash) {
                        rowUpdater.updateRememberedValue(rowKeyHash)
                        rowUpdater.apply(rowKeyHash, setRowHash)
                    }
                    rowSkippableUpdate.invoke(SkippableUpdater.`box-impl`(SkippableUpdater.`constructor-impl`(composer)), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    // colorCompanion.`getWhite-0d7_KjU`() is given both to ColorFilter.tint for the icon and to Text
                    // for the text, so both change together.
                    val painter = PainterResources_androidKt.painterResource(com.lokiai.facetoon.R.drawable.ic_bookmark_wa, composer, 6)
                    val iconModifier = SizeKt.`size-3ABfNKs`(emptyModifier, Dp.`constructor-impl`(23F))
                    val contentScale = ContentScale.Companion.getFillHeight()
                    val colorFilterCompanion = ColorFilter.Companion
                    val colorCompanion = Color.Companion
                    ImageKt.Image(
                        painter,
                        null,
                        iconModifier,
                        null,
                        contentScale,
                        0F,
                        ColorFilter.Companion.`tint-xETnrds$default`(colorFilterCompanion, colorCompanion.`getWhite-0d7_KjU`(), 0, 2, null),
                        composer,
                        1597880,
                        40
                    )
                    // This call sits between Image and Text. Both button lambdas use 5F here and
                    // 18 for the text below.
                    BoxKt.Box(
                        SizeKt.`size-3ABfNKs`(emptyModifier, Dp.`constructor-impl`(5F)),
                        composer,
                        6
                    )
                    val text = StringResources_androidKt.stringResource(com.lokiai.facetoon.R.string.add_to_whatsapp, composer, 6)
                    val fontSize = TextUnitKt.getSp(18)
                    TextKt.`Text--4IGK_g`(
                        text,
                        null,
                        colorCompanion.`getWhite-0d7_KjU`(),
                        fontSize,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer,
                        3456,
                        0,
                        131058
                    )
                    // The first four calls close the row (2058660585, its composer.startReusableNode(),
                    // -1323940314, 693286680) and the last four close the box in the same way. Six
                    // starts, six ends and two startReusableNode/endNode pairs must stay balanced.
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        })

    /**
     * Matches addToWhatsAppLambda except for ic_bookmark_share, share_with_friend and the icon
     * size. Keep the two in step.
     */
    val shareWithFriendLambda: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1602162298, false, object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(
                button: RowScope,
                composer: Composer,
                changed: Int
            ) {
                // Uses the same three-parameter skip mask as addToWhatsAppLambda: changed = 16 may
                // skip and 17 always runs.
                if ((changed and 0b0101_0001) != 0b0001_0000 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1602162298,
                            changed,
                            -1,
                            "com.bratelio.sticker.moudle.main.bookmark.ComposableSingletons\$BookmarkDetailPageKt.lambda-4.<anonymous> (BookmarkDetailPage.kt:444)"
                        )
                    }
                    val emptyModifier = Modifier.Companion
                    val boxModifier = SizeKt.`fillMaxWidth$default`(emptyModifier, 0F, 1, null)
                    // Box layout node, expanded inline
                    composer.startReplaceableGroup(733328855)
                    val alignments = Alignment.Companion
                    val boxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(alignments.getTopStart(), false, composer, 0)
                    composer.startReplaceableGroup(-1323940314)
                    val boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val boxLocalMap = composer.currentCompositionLocalMap
                    val nodeCompanion = ComposeUiNode.Companion
                    val boxNodeFactory = nodeCompanion.getConstructor()
                    val boxSkippableUpdate = LayoutKt.modifierMaterializerOf(boxModifier)
                    if (composer.applier !is Applier<*>) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(boxNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val boxUpdater = Updater.`constructor-impl`(composer)
                    Updater.`set-impl`(boxUpdater, boxMeasurePolicy, nodeCompanion.getSetMeasurePolicy())
                    Updater.`set-impl`(boxUpdater, boxLocalMap, nodeCompanion.getSetResolvedCompositionLocals())
                    val setBoxHash = nodeCompanion.getSetCompositeKeyHash()
                    if (boxUpdater.getInserting() || boxUpdater.rememberedValue() != boxKeyHash) {
                        boxUpdater.updateRememberedValue(boxKeyHash)
                        boxUpdater.apply(boxKeyHash, setBoxHash)
                    }
                    boxSkippableUpdate.invoke(SkippableUpdater.`box-impl`(SkippableUpdater.`constructor-impl`(composer)), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    // Row layout node inside the box, expanded inline
                    val rowModifier = BoxScopeInstance.INSTANCE.align(emptyModifier, alignments.getCenter())
                    val verticalAlignment = alignments.getCenterVertically()
                    composer.startReplaceableGroup(693286680)
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, composer, 48)
                    composer.startReplaceableGroup(-1323940314)
                    val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowNodeFactory = nodeCompanion.getConstructor()
                    val rowSkippableUpdate = LayoutKt.modifierMaterializerOf(rowModifier)
                    if (composer.applier !is Applier<*>) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val rowUpdater = Updater.`constructor-impl`(composer)
                    Updater.`set-impl`(rowUpdater, rowMeasurePolicy, nodeCompanion.getSetMeasurePolicy())
                    Updater.`set-impl`(rowUpdater, rowLocalMap, nodeCompanion.getSetResolvedCompositionLocals())
                    val setRowHash = nodeCompanion.getSetCompositeKeyHash()
                    if (rowUpdater.getInserting() || rowUpdater.rememberedValue() != rowKeyHash) {
                        rowUpdater.updateRememberedValue(rowKeyHash)
                        rowUpdater.apply(rowKeyHash, setRowHash)
                    }
                    rowSkippableUpdate.invoke(SkippableUpdater.`box-impl`(SkippableUpdater.`constructor-impl`(composer)), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    val painter = PainterResources_androidKt.painterResource(com.lokiai.facetoon.R.drawable.ic_bookmark_share, composer, 6)
                    // This icon is 17.5F, while addToWhatsAppLambda uses 23F. The spacer and text
                    // arguments are the same in both.
                    val iconModifier = SizeKt.`size-3ABfNKs`(emptyModifier, Dp.`constructor-impl`(17.5F))
                    val contentScale = ContentScale.Companion.getFillHeight()
                    val colorFilterCompanion = ColorFilter.Companion
                    val colorCompanion = Color.Companion
                    ImageKt.Image(
                        painter,
                        null,
                        iconModifier,
                        null,
                        contentScale,
                        0F,
                        ColorFilter.Companion.`tint-xETnrds$default`(colorFilterCompanion, colorCompanion.`getWhite-0d7_KjU`(), 0, 2, null),
                        composer,
                        1597880,
                        40
                    )
                    BoxKt.Box(
                        SizeKt.`size-3ABfNKs`(emptyModifier, Dp.`constructor-impl`(5F)),
                        composer,
                        6
                    )
                    val text = StringResources_androidKt.stringResource(com.lokiai.facetoon.R.string.share_with_friend, composer, 6)
                    val fontSize = TextUnitKt.getSp(18)
                    TextKt.`Text--4IGK_g`(
                        text,
                        null,
                        colorCompanion.`getWhite-0d7_KjU`(),
                        fontSize,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer,
                        3456,
                        0,
                        131058
                    )
                    // Uses the same eight-call closing sequence as addToWhatsAppLambda: row first,
                    // then box.
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        })
}
