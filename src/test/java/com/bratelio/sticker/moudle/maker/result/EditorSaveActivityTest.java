package com.bratelio.sticker.moudle.maker.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CompoundButton;

import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.lokiai.facetoon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.media.ImageLoader;
import app.sticker.api.OnlineStickerApi;
import helper.LocalStickerHelper;
import helper.PackBoxHelper;
import packs.OnStandIn;
import standin.backend.BackendStandIn;

/**
 * The DIY editor's hand-off (openEditorSave with what RalmeLixFragment passes) opens the save
 * screen; with "public" tapped on and a signed-in user, a tap on Save puts the sticker in the
 * WhatsApp box pack and publishes it to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorSaveActivityTest {
    private BackendStandIn backend;

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    @Test
    public void savedStickerIsBoxedAndPublished() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        backend = OnStandIn.start();
        ImageLoader.initFrescoDefault(app);
        OnStandIn.signIn("maker-1", "Maker");
        String name = "sticker_pe_made1.webp";
        try (FileOutputStream out = new FileOutputStream(app.getFileStreamPath(name))) {
            Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.WEBP, 100, out);
        }
        LocalStickerHelper.addLocalStickerKey(name); // the maker records it before the hand-off
        ArrayList<String> made = new ArrayList<>(List.of(name));
        ToolsMakerProcess process = ToolsMakerProcess.create();
        process.setTool("DIY");
        process.openEditorSave(Robolectric.setupActivity(Activity.class), made, new ArrayList<>(), new ArrayList<>(),
                "gallery", "Gallery", null, "file:///photo.png", null);
        Activity save = Robolectric.buildActivity(EditorSaveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        OnStandIn.tap(save.findViewById(R.id.public_switch));
        assertTrue("public", ((CompoundButton) save.findViewById(R.id.public_switch)).isChecked());
        OnStandIn.tap(save.findViewById(R.id.save_btn));
        OnStandIn.waitFor(() -> PackBoxHelper.isStickerBoxed(name));
        assertTrue("in the box pack", PackBoxHelper.isStickerBoxed(name));
        assertEquals("WhatsApp's least, placeholders filling up", 3, PackBoxHelper.getBoxPack(false).getStickers().size());
        OnlineSticker[] published = new OnlineSticker[1];
        OnStandIn.waitFor(() -> (published[0] = OnlineStickerApi.fetchStickerInfo("sticker_pe_made1", 2000)) != null);
        assertNotNull("published", published[0]);
        assertEquals("sticker_pe_made1", published[0].getId());
    }
}
