package bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.AssertionsKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsMatcher;
import androidx.compose.ui.test.SemanticsNodeInteraction;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.moudle.detail.StylePackDetailsActivity;
import com.bratelio.sticker.moudle.main.bookmark.BookmarkDetailActivity;
import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.StickerPack;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.gson.JsonParser;
import com.lokiai.facetoon.R;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import app.media.ImageLoader;
import app.sticker.api.BookmarkApiHelper;
import helper.PackBoxHelper;
import packs.OnStandIn;
import standin.backend.BackendStandIn;

/**
 * A public collection's page shows its stickers; three selected go to WhatsApp as a pack of
 * the collection's name, "Share with a friend" opens the share sheet with its link and code, and an
 * empty collection says so.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDetailPageTest {
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule(EmptyCoroutineContext.INSTANCE);
    private BackendStandIn backend;
    /** A grid cell (its check circle in select mode is clickable too). */
    private final SemanticsMatcher cell = FiltersKt.hasClickAction().and(FiltersKt.hasAnyAncestor(FiltersKt.hasClickAction()).not())
            .and(FiltersKt.hasAnyAncestor(SemanticsMatcher.Companion.keyIsDefined(SemanticsProperties.INSTANCE.getVerticalScrollAxisRange())));

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    @Test
    public void collectionGoesToWhatsAppAndShares() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        backend = OnStandIn.start();
        ImageLoader.initFrescoDefault(app);
        shadowOf(app.getPackageManager()).installPackage(new PackageInfo() {{ packageName = "com.whatsapp"; }});
        backend.seed(JsonParser.parseString("{\"bookmarks\":[{\"id\":\"b-mine\",\"name\":\"My picks\",\"authorId\":\"u-ana\",\"stickerIds\":"
                + "[\"s-cat-hi\",\"s-cat-love\",\"s-dog-hi\",\"s-dog-food\",\"s-meme-ok\"]},{\"id\":\"b-none\",\"name\":\"Nothing\",\"authorId\":\"u-ana\"}]}").getAsJsonObject());

        try (ActivityScenario<BookmarkDetailActivity> ignored = ActivityScenario.launch(open(app, "b-mine"))) {
            compose.waitUntil(10_000, () -> compose.onAllNodes(cell, false).fetchSemanticsNodes(true, "").size() == 5);
            text("My picks(5)").assertExists(null);
            ActionsKt.performClick(text("Select"));
            for (int i = 0; i < 3; i++) ActionsKt.performClick(compose.onAllNodes(cell, false).get(i));
            ActionsKt.performClick(AssertionsKt.assertIsEnabled(text(app.getString(R.string.add_to_whatsapp))));

            // the pack of the three goes to the pack page, whose add sends it to WhatsApp
            Intent[] opened = new Intent[1];
            OnStandIn.waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
            StylePackDetailsActivity page = Robolectric.buildActivity(StylePackDetailsActivity.class, opened[0]).setup().get();
            android.view.View[] add = new android.view.View[1]; // the header's Add (related rows hold one too)
            OnStandIn.waitFor(() -> (add[0] = headerAdd(page.getWindow().getDecorView())) != null);
            add[0].performClick();
            ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
            OnStandIn.waitFor(() -> (sent[0] = shadowOf(page).getNextStartedActivityForResult()) != null && sent[0].requestCode == 200);
            String packId = sent[0].intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra("sticker_pack_id");
            StickerPack pack = PackFileUris.findPack(app, packId);
            assertEquals("My picks", pack.getName());
            assertEquals(3, pack.getStickers().size());

            ActionsKt.performClick(text(app.getString(R.string.share_with_friend)));
            String shortId = BookmarkApiHelper.INSTANCE.loadOnlineBookmarkInfoBlocking("b-mine").getShortId();
            waitForText("Code:" + shortId);
            ActionsKt.performClick(text("Copy Link"));
            // the copied link is the collection's (by its code)
            Uri link = Uri.parse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("https://app-links.example/b/" + shortId, FirebaseDynamicLinks.getInstance().getDynamicLink(link).getResult().getLink().toString());
        }
        try (ActivityScenario<BookmarkDetailActivity> ignored = ActivityScenario.launch(open(app, "b-none"))) {
            waitForText("No Stickers in Nothing yet");
        }
    }

    /** A tapped sticker's sheet downloads it, and then its WhatsApp box button puts it in the box. */
    @Test
    public void stickerSheetPutsTheStickerInTheWhatsAppBox() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        backend = OnStandIn.start();
        ImageLoader.initFrescoDefault(app);
        try (ActivityScenario<BookmarkDetailActivity> ignored = ActivityScenario.launch(open(app, "b-memes"))) {
            compose.waitUntil(10_000, () -> !compose.onAllNodes(cell, false).fetchSemanticsNodes(true, "").isEmpty());
            ActionsKt.performClick(compose.onAllNodes(cell, false).get(0));
            ActionsKt.performClick(text(app.getString(R.string.add_to_download)));
            OnStandIn.waitFor(() -> new File(app.getFilesDir(), "s-meme-ok.webp").exists());
            ActionsKt.performClick(FindersKt.onNodeWithContentDescription(compose, app.getString(R.string.add_to_whatsapp), false, false, false));
            OnStandIn.waitFor(() -> PackBoxHelper.isStickerBoxed("s-meme-ok.webp"));
            assertTrue(PackBoxHelper.isStickerBoxed("s-meme-ok.webp"));
        }
    }

    private static Intent open(Context context, String id) {
        return new Intent(context, BookmarkDetailActivity.class).putExtra("id", id).putExtra("portal", "Main");
    }

    private void waitForText(String text) {
        compose.waitUntil(10_000, () -> !compose.onAllNodes(FiltersKt.hasText(text, false, false), false).fetchSemanticsNodes(true, "").isEmpty());
    }

    private SemanticsNodeInteraction text(String text) {
        return FindersKt.onNodeWithText(compose, text, false, false, false);
    }

    private static android.view.View headerAdd(android.view.View v) {
        if (v.getId() == R.id.add_container && v.hasOnClickListeners()) return v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = headerAdd(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
