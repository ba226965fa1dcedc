package com.bratelio.sticker.moudle.maker.result.save.to.pack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.createpack.CreatePackSheetDialogFragment;
import core.AppContext;

/**
 * J34 "save to pack": the editor's save screen opens TelraTorActivity with the made sticker; with
 * no pack of the user's yet it asks for a new pack's name, and the answer creates that pack with
 * the sticker in it, written to the local pack store.
 */
@RunWith(RobolectricTestRunner.class)
public class TelraTorActivityTest {

    @Test
    public void madeStickerGoesIntoANewPack() throws Exception {
        AppContext.init(ApplicationProvider.<Application>getApplicationContext());
        String name = "sticker_pe_test.webp";
        File file = new File(AppContext.get().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.WEBP, 100, out);
        }
        ArrayList<String> stickers = new ArrayList<>();
        stickers.add(name);
        FragmentActivity[] host = new FragmentActivity[1];
        Intent intent = TelraTorActivity.Companion.createIntent(AppContext.get(), stickers, "EditorSave", () -> host[0]);
        ActivityController<TelraTorActivity> controller = Robolectric.buildActivity(TelraTorActivity.class, intent).setup();
        host[0] = controller.get();

        CreatePackSheetDialogFragment sheet = null;
        for (long end = System.currentTimeMillis() + 10000; sheet == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof CreatePackSheetDialogFragment) sheet = (CreatePackSheetDialogFragment) f;
            }
        }
        assertNotNull("the new-pack sheet opens when there is no pack", sheet);
        sheet.getOnResult().invoke(false, "My made pack");

        StickerPack saved = null;
        for (long end = System.currentTimeMillis() + 30000; saved == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (StickerPack pack : PackFileUris.getAllPacks(AppContext.get())) {
                if ("My made pack".equals(pack.getName())) saved = pack;
            }
        }
        assertNotNull("the pack is written to the pack store", saved);
        boolean has = false;
        for (Sticker s : saved.getStickers()) has |= name.equals(s.getImageFileName());
        assertTrue("the made sticker is in the pack", has);
        assertFalse("a static sticker's pack is static", saved.isAnimatedStickerPack());
    }
}
