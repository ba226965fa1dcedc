package com.bratelio.sticker.moudle.maker.pack;

import packs.OnStandIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lokiai.facetoon.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import core.AppContext;
import helper.LocalStickerHelper;
import sticker.edit.PackEditFragment;
import sticker.edit.StickerViewHolder;

/**
 * In the pack editor the user taps three of their stickers, names the pack and makes it; the
 * pack is stored with those stickers and the editor is empty again for the next pack.
 */
@RunWith(RobolectricTestRunner.class)
public class PackEditActivityTest {

    private static List<StickerPack> packsNamed(String name) {
        List<StickerPack> out = new ArrayList<>();
        for (StickerPack pack : PackFileUris.getAllPacks(AppContext.get())) {
            if (name.equals(pack.getName())) out.add(pack);
        }
        return out;
    }

    @Test
    public void tappedStickersBecomeANamedPack() throws Exception {
        if (AppContext.getContext() == null) AppContext.init(androidx.test.core.app.ApplicationProvider.getApplicationContext());
        // What the Application does at start.
        Fresco.initialize(AppContext.get());
        for (String name : new String[]{"s1.webp", "s2.webp", "s3.webp"}) {
            try (FileOutputStream out = new FileOutputStream(AppContext.get().getFileStreamPath(name))) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalStickerHelper.addLocalStickerKey(name);
        }
        PackEditActivity activity = Robolectric.buildActivity(PackEditActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.sticker_list);
        RecyclerView strip = activity.findViewById(R.id.selected_sticker_list);
        // Two section headers and the three stickers.
        OnStandIn.waitFor(() -> grid.getAdapter().getItemCount() == 5);
        for (int position = 1; position <= 3; position++) {
            int count = position, at = position;
            OnStandIn.waitFor(() -> grid.findViewHolderForAdapterPosition(at) != null);
            OnStandIn.tap(((StickerViewHolder) grid.findViewHolderForAdapterPosition(position)).preview);
            OnStandIn.waitFor(() -> strip.getAdapter().getItemCount() == count);
        }
        EditText name = activity.findViewById(R.id.pack_name_input);
        name.setText("Cats");
        shadowOf(Looper.getMainLooper()).idle();
        OnStandIn.tap(activity.findViewById(R.id.make_pack_btn));
        OnStandIn.waitFor(() -> !packsNamed("Cats").isEmpty() && strip.getAdapter().getItemCount() == 0);

        List<String> files = new ArrayList<>();
        for (Sticker sticker : packsNamed("Cats").get(0).getStickers()) files.add(sticker.getImageFileName());
        files.sort(null);
        assertEquals(List.of("s1.webp", "s2.webp", "s3.webp"), files);
        assertEquals(0, strip.getAdapter().getItemCount());
    }

    @Test
    public void cameraPhotoGoesToTheCropScreen() throws Exception {
        if (AppContext.getContext() == null) AppContext.init(androidx.test.core.app.ApplicationProvider.getApplicationContext());
        Fresco.initialize(AppContext.get());
        PackEditActivity activity = Robolectric.buildActivity(PackEditActivity.class).setup().get();
        PackEditFragment fragment = (PackEditFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.primary);
        Uri photo = Uri.parse("file:///sdcard/DCIM/shot.jpg");
        fragment.onActivityResult(20001, Activity.RESULT_OK, new Intent().setData(photo));
        OnStandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(photo, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }
}
