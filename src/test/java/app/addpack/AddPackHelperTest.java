package app.addpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.OnlineStickerPack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.sticker.api.OnlinePackApi;
import core.AppContext;
import packs.OnStandIn;
import standin.backend.BackendStandIn;

/**
 * J21: "Add to WhatsApp" downloads the pack's zip (from the Storage stand-in) into the pack store
 * and sends WhatsApp the enable intent; WhatsApp's part is played by the intent check and by
 * reading the pack through the sticker provider.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPackHelperTest {
    private BackendStandIn backend;

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    private static byte[] image(Bitmap.CompressFormat format, int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(format, 100, out);
        return out.toByteArray();
    }

    /** The zip an uploader leaves in storage: <id>/contents.json, the stickers and the tray. */
    private static void putZip(File zip, String id) throws Exception {
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(id + "/contents.json"));
            out.write(("[{\"identifier\":\"" + id + "\",\"name\":\"Cats\",\"tray_image_file\":\"tray.png\","
                    + "\"stickers\":[{\"image_file\":\"cat1.webp\",\"emojis\":[\"x\"]}]}]").getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry(id + "/cat1.webp"));
            out.write(image(Bitmap.CompressFormat.WEBP, 512));
            out.putNextEntry(new ZipEntry(id + "/tray.png"));
            out.write(image(Bitmap.CompressFormat.PNG, 96));
        }
    }

    @Test
    public void packIsDownloadedAndOfferedToWhatsApp() throws Exception {
        android.app.Application ctx = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        backend = OnStandIn.start("getSource", "sticker_pack_id", "getTitle", "sticker_pack_authority",
                "getButtonText", "sticker_pack_name", "getCategory", PackFileUris.authority(ctx));
        com.google.firebase.FirebaseApp.initializeApp(ctx);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(ctx.getPackageManager()).installPackage(whatsApp);

        OnlineStickerPack pack = OnlinePackApi.loadPackInfo("p-cats", false, 5000);
        String url = "gs://" + ctx.getPackageName() + ".appspot.com/packs/p-cats.zip";
        putZip(new File(ctx.getFilesDir(), "firebase-storage/" + ctx.getPackageName() + ".appspot.com/packs/p-cats.zip"), "p-cats");
        pack.setUrl(url);
        pack.setDownloadUrl(url);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddPackHelper.INSTANCE.addPackToWa(activity, pack, "Test", null, null, null);
        ShadowActivity.IntentForResult sent = null;
        for (long end = System.currentTimeMillis() + 20000; sent == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull("no enable intent sent", sent);
        assertEquals(200, sent.requestCode);
        Intent enable = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals("p-cats", enable.getStringExtra("sticker_pack_id"));
        String authority = enable.getStringExtra("sticker_pack_authority");

        ContentResolver resolver = AppContext.get().getContentResolver();
        try (Cursor c = resolver.query(Uri.parse("content://" + authority + "/stickers/p-cats"), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        try (Cursor c = resolver.query(Uri.parse("content://" + authority + "/metadata/p-cats"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("tray.png", c.getString(c.getColumnIndexOrThrow("sticker_pack_icon")));
        }
    }
}
