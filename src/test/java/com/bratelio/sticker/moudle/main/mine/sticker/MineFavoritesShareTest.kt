package com.bratelio.sticker.moudle.main.mine.sticker

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.collection.CollectionManager2
import app.collection.CollectionSticker
import app.media.ImageLoader
import app.sticker.api.BookmarkApiHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.lokiai.facetoon.R
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * My collection's Share (Me › Favorites › a collection) shows the collection's code, copies
 * its link and sends its image to Instagram typed as what it is. (A class of its own: Fresco is
 * started once a JVM.)
 */
@RunWith(RobolectricTestRunner::class)
class MineFavoritesShareTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
    }

    @Test
    fun collectionSharesItsCodeLinkAndImage() {
        backend = OnStandIn.start()
        OnStandIn.startFrescoInJava(AppContext.get())
        OnStandIn.signIn("u-ana", "Ana")
        val collection = CollectionManager2.createCollection("Cats", null, true, 2)!!
        CollectionManager2.addStickerToCollections(CollectionSticker("s-cat-hi", 0, "thumb"), false, listOf("Cats"))
        ActivityScenario.launch(MineFavoritesActivity::class.java).use { scenario ->
            var row: View? = null
            compose.waitUntil(10_000) { scenario.onActivity { row = it.findViewById(R.id.tv_name) }; row != null }
            scenario.onActivity { (row!!.parent as View).performClick() }
            compose.onNodeWithText("Share").performClick()
            val bookmark = BookmarkApiHelper.loadOnlineBookmarkInfoBlocking(collection.id)!!
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Code:" + bookmark.shortId).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Copy Link").performClick()
            val clip = (AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
            assertEquals("https://app-links.example/b/" + bookmark.shortId,
                FirebaseDynamicLinks.getInstance().getDynamicLink(Uri.parse(clip.getItemAt(0).text.toString())).result.link.toString())

            // the sheet's image, fetched as drawing it does (no frames are drawn here); then Instagram, the fourth icon
            val image = bookmark.previews[0].thumbnail
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(image), null)
            OnStandIn.waitFor { ImageLoader.getCachedFileByUrl(image) != null }
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Copy Link")))[3].performClick()
            var sent: Intent? = null
            scenario.onActivity { sent = shadowOf(it).nextStartedActivity }
            assertEquals("com.instagram.android", sent?.component?.packageName)
            assertEquals("image/png", sent?.type) // the picture's own type, not its cache file's .cnt
        }
    }
}
