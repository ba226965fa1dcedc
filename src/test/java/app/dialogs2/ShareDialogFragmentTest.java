package app.dialogs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.pojo.OnlineSticker;
import com.lokiai.facetoon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.link.DynamicLinkUtils;
import app.media.ImageLoader;
import app.sticker.api.OnlineStickerApi;
import packs.OnStandIn;
import standin.backend.BackendStandIn;

/** A stand-in sticker's share link goes to the clipboard and to the system share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {
    private BackendStandIn backend;

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    @Test
    public void stickerLinkIsCopiedAndSent() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        com.google.firebase.FirebaseApp.initializeApp(app);
        ImageLoader.initFrescoDefault(app);
        backend = OnStandIn.start();
        OnlineSticker sticker = OnlineStickerApi.fetchStickerInfo("s-cat-hi", 5000);
        String link = DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.STICKER, sticker.getId(), sticker.getShortId()).second;
        assertNotNull(link);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareDialogFragment.Companion.newInstance(link, sticker.getShortId(), null).show(activity.getSupportFragmentManager(), "share_dlg");
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment dialog = (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share_dlg");

        OnStandIn.tap(dialog.requireView().findViewById(R.id.copy_link_btn));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        SystemClock.sleep(1000);
        OnStandIn.tap(dialog.requireView().findViewById(R.id.more_btn));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }
}
