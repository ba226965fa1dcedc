package com.bratelio.sticker.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pack store: save, list, update, delete, and what the provider serves of it. */
@RunWith(RobolectricTestRunner.class)
public class PackFileUrisTest {

    private static StickerPack pack(String id, String name, String... stickers) {
        StickerPack pack = new StickerPack(name, "tray.png", null);
        pack.setIdentifier(id);
        for (String s : stickers) {
            pack.getStickers().add(new Sticker(s));
        }
        return pack;
    }

    @Test
    public void savesListsUpdatesAndDeletesPacks() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        core.AppContext.init(app);
        assertTrue(PackFileUris.savePack(app, pack("p1", "One", "a.webp", "b.webp")));
        assertTrue(PackFileUris.addPack(app, pack("p2", "Two", "b.webp", "c.webp")));
        assertEquals(2, PackFileUris.getAllPacks(app).size());

        assertTrue(PackFileUris.updatePack(app, pack("p1", "One again", "a.webp")));
        assertFalse(PackFileUris.updatePack(app, pack("p9", "None")));
        assertEquals("One again", PackFileUris.findPack(app, "p1").getName());
        assertEquals(1, PackFileUris.findPack(app, "p1").getStickers().size());
        assertEquals("p1", PackFileUris.getAllPacks(app).get(0).getIdentifier());

        StickerContentProvider provider = Robolectric.setupContentProvider(StickerContentProvider.class,
                PackFileUris.authority(app));
        try (Cursor c = provider.query(PackFileUris.getMetadataUri(app, "p2"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Two", c.getString(c.getColumnIndexOrThrow("sticker_pack_name")));
        }

        for (String name : Arrays.asList("a.webp", "b.webp", "c.webp", "tray.png")) {
            assertTrue(new File(app.getFilesDir(), name).createNewFile());
        }
        assertTrue(PackFileUris.deleteFiles(app, PackFileUris.findPack(app, "p1")));
        assertNull(PackFileUris.findPack(app, "p1"));
        assertFalse(new File(app.getFilesDir(), "a.webp").exists());
        assertTrue(new File(app.getFilesDir(), "b.webp").exists());

        StickerPack made = helper.StickerPackRepository.createPack("Made", "Ann", false);
        made.getStickers().add(new Sticker("d.webp"));
        assertTrue(PackFileUris.savePack(app, made));
        assertEquals(4, helper.StickerPackRepository.getPacks(true, true).get(1).getStickers().size());
        assertEquals("d.webp", helper.StickerPackRepository.getPacks(false, false).get(1).getStickers().get(0).getImageFileName());
        assertTrue(PackFileUris.delete(app, made));

        assertEquals(1, provider.delete(PackFileUris.getMetadataUri(app, "p2"), StickerContentProvider.deleteAllToken, null));
        assertTrue(PackFileUris.getAllPacks(app).isEmpty());
    }
}
