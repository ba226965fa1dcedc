package share3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** An image is shared straight to the chosen app through the app's FileProvider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCommonTest {

    @Test
    public void sharesImageToTargetApp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        core.AppContext.init(app);
        ComponentName target = addShareTarget(app, "org.telegram.messenger", "org.telegram.ui.LaunchActivity", "image/*");
        File file = new File(app.getFilesDir(), "share.webp");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ShareCommon.INSTANCE.getInstance().shareImage(target.getPackageName(), file);

        Intent sent = awaitShare(app);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(target, sent.getComponent());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lokiai.facetoon.fileProvider", uri.getAuthority());
    }

    @Test
    public void sharesTextToTargetApp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        core.AppContext.init(app);
        ComponentName target = addShareTarget(app, "com.twitter.android", "com.twitter.composer.ComposerActivity", "text/plain");

        ShareCommon.INSTANCE.getInstance().findIntentAndShare(app, target.getPackageName(), null, "https://example.com/s/1");

        Intent sent = awaitShare(app);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(target, sent.getComponent());
        assertEquals("Tap to download stickers\nhttps://example.com/s/1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Installs an app whose activity takes ACTION_SEND of the given type. */
    private static ComponentName addShareTarget(Application app, String pkg, String activity, String type) throws Exception {
        ComponentName target = new ComponentName(pkg, activity);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType(type);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
        return target;
    }

    /** Waits up to 5 s for the share to start an activity. */
    private static Intent awaitShare(Application app) throws InterruptedException {
        Intent sent = null;
        for (long end = System.currentTimeMillis() + 5000; sent == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("nothing was shared", sent);
        return sent;
    }
}
