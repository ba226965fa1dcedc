package app.saver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.OnlineStickerPack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.sticker.api.OnlinePackApi;
import app.sticker.api.OnlineStickerApi;
import kotlin.Unit;
import packs.OnStandIn;
import standin.backend.BackendStandIn;
import zenletor.StickerWrapper;

/** A stand-in sticker being saved is fetched, cached, watermarked and written to Pictures, with a media scan. */
@RunWith(RobolectricTestRunner.class)
public class StickerSaveTest {
    private BackendStandIn backend;

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    @Test
    public void onlineStickerIsSavedToTheGallery() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        backend = OnStandIn.start();
        OnlineSticker sticker = OnlineStickerApi.fetchStickerInfo("s-cat-hi", 5000);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<List<? extends File>> saved = new AtomicReference<>();
        StickerWrapper.wrap(sticker).save((ok, files) -> {
            saved.set(ok ? files : null);
            done.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertNotNull("not saved", saved.get());

        File file = saved.get().get(0);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(new File(pictures, app.getString(com.lokiai.facetoon.R.string.app_name).replaceAll("\\s", "")), file.getParentFile());
        assertEquals("s-cat-hi.webp", file.getName());
        // Not unlocked: the gallery copy is the cached sticker with the watermark drawn on it.
        android.graphics.Bitmap cached = BitmapFactory.decodeFile(app.getFileStreamPath("s-cat-hi.webp").getPath());
        android.graphics.Bitmap marked = BitmapFactory.decodeFile(file.getPath());
        assertEquals(cached.getWidth(), marked.getWidth());
        assertFalse(cached.sameAs(marked));
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Uri.fromFile(file), scan.getData());
    }

    @Test
    public void packWithUncachedStickersReportsFailure() throws Exception {
        backend = OnStandIn.start();
        OnlineStickerPack pack = OnlinePackApi.loadPackInfo("p-cats", false, 5000);
        assertFalse(pack.getStickers().isEmpty());
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Boolean> result = new AtomicReference<>();
        StickerWrapper.wrap(pack).save((ok, files) -> {
            result.set(ok);
            done.countDown();
            return Unit.INSTANCE;
        });
        assertTrue("no answer", done.await(5, TimeUnit.SECONDS));
        assertFalse(result.get());
    }
}
