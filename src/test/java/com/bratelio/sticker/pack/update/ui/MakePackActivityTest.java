package com.bratelio.sticker.pack.update.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;
import com.lokiai.facetoon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.createpack.CreatePackSheetDialogFragment;
import app.media.ImageLoader;
import core.AppContext;
import helper.LocalStickerHelper;
import packs.OnStandIn;

/**
 * "New pack" (MakePackActivity.launch, as Me › Packs › Created does) opens the sticker
 * picker; a finger on three of the user's stickers and on Done, then a name, make a pack stored with those stickers.
 */
@RunWith(RobolectricTestRunner.class)
public class MakePackActivityTest {

    @Test
    public void pickedStickersBecomeANamedPack() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.init(app);
        ImageLoader.initFrescoDefault(app);
        for (String name : new String[]{"m1.webp", "m2.webp", "m3.webp"}) {
            try (FileOutputStream out = new FileOutputStream(app.getFileStreamPath(name))) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.WEBP, 100, out);
            }
            LocalStickerHelper.addLocalStickerKey(name);
        }
        Activity host = Robolectric.setupActivity(Activity.class);
        MakePackActivity.Companion.launch(host, "MinePacks");
        Intent intent = shadowOf(app).getNextStartedActivity();
        MakePackActivity activity = Robolectric.buildActivity(MakePackActivity.class, intent).setup().get();

        StickerSelectSheet sheet = (StickerSelectSheet) activity.getSupportFragmentManager().findFragmentByTag("StickerSelectDialogFragment");
        OnStandIn.waitFor(() -> stickers(sheet) != null && stickers(sheet).getAdapter().getItemCount() >= 4);
        RecyclerView list = stickers(sheet);
        // The add cell, then the stickers (view type 512): tap each.
        int tapped = 0;
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            if (list.getAdapter().getItemViewType(position) != 512) continue;
            int at = position;
            OnStandIn.waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
            OnStandIn.tap(list.findViewHolderForAdapterPosition(at).itemView);
            tapped++;
        }
        assertEquals(3, tapped);
        OnStandIn.tap(sheet.getView().findViewById(R.id.done));
        CreatePackSheetDialogFragment[] create = new CreatePackSheetDialogFragment[1];
        OnStandIn.waitFor(() -> (create[0] = (CreatePackSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CreatePackSheetDialogFragment")) != null);
        assertNotNull("the name sheet opens", create[0]);
        create[0].getOnResult().invoke(false, "Made pack");

        StickerPack[] saved = new StickerPack[1];
        OnStandIn.waitFor(() -> {
            for (StickerPack pack : PackFileUris.getAllPacks(app)) if ("Made pack".equals(pack.getName())) saved[0] = pack;
            // The new pack is stored at once with the placeholder tray; the built one replaces it.
            return saved[0] != null && !"empty_sticker".equals(saved[0].getTrayImageFile());
        });
        assertNotNull("the pack is stored", saved[0]);
        List<String> files = new ArrayList<>();
        for (Sticker sticker : saved[0].getStickers()) files.add(sticker.getImageFileName());
        files.sort(null);
        assertEquals(List.of("m1.webp", "m2.webp", "m3.webp"), files);
    }

    private static RecyclerView stickers(StickerSelectSheet sheet) {
        for (Fragment child : sheet.getChildFragmentManager().getFragments()) {
            if (child instanceof app.sticker.select.LocalStickerSelectFragment && child.getView() != null) {
                return child.getView().findViewById(R.id.stickers);
            }
        }
        return null;
    }
}
