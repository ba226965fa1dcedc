package com.bratelio.sticker.pack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WhatsApp's part, reading a pack the app added through the provider the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class StickerProviderWhatsAppTest {

    private static byte[] read(ContentResolver resolver, Uri uri) throws Exception {
        try (InputStream in = resolver.openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void whatsAppReadsAnAddedPack() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        core.AppContext.init(app);
        StickerPack pack = new StickerPack("Cats", "tray.png", null);
        pack.setIdentifier("p1");
        pack.getStickers().add(new Sticker("a.webp"));
        assertTrue(PackFileUris.savePack(app, pack));
        Files.write(new File(app.getFilesDir(), "a.webp").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(app.getFilesDir(), "tray.png").toPath(), new byte[]{4, 5});
        Files.write(new File(app.getFilesDir(), "other.webp").toPath(), new byte[]{6});

        // The provider the manifest declares answers on this authority.
        Uri base = Uri.parse("content://" + PackFileUris.authority(app));
        ContentResolver resolver = app.getContentResolver();
        try (Cursor c = resolver.query(Uri.withAppendedPath(base, "metadata/p1"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Cats", c.getString(c.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", c.getString(c.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor c = resolver.query(Uri.withAppendedPath(base, "stickers/p1"), null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("a.webp", c.getString(c.getColumnIndexOrThrow("sticker_file_name")));
        }
        assertArrayEquals(new byte[]{1, 2, 3}, read(resolver, Uri.withAppendedPath(base, "stickers_asset/p1/a.webp")));
        assertArrayEquals(new byte[]{4, 5}, read(resolver, Uri.withAppendedPath(base, "stickers_asset/p1/tray.png")));
        try {
            read(resolver, Uri.withAppendedPath(base, "stickers_asset/p1/other.webp"));
            fail("a file outside the pack was served");
        } catch (FileNotFoundException expected) {
        }
    }
}
