package com.bratelio.sticker.moudle.maker.result.save.to.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.createpack.CreatePackSheetDialogFragment;
import app.mine.packdownload.MinePackCreateFragment;
import core.AppContext;
import packs.OnStandIn;

/**
 * "Save to pack": the editor's save screen opens TelraTorActivity with the made sticker; with
 * no pack of the user's yet it asks for a new pack's name, and the answer creates that pack with
 * the sticker in it, written to the local pack store. The next sticker's Save to pack offers that
 * pack and goes into it, and Me › Packs › Created lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class TelraTorActivityTest {

    @Test
    public void madeStickerGoesIntoANewPack() throws Exception {
        AppContext.init(ApplicationProvider.<Application>getApplicationContext());
        String name = sticker("sticker_pe_test.webp");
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

        OnStandIn.waitFor(() -> files(stored("My made pack")).contains(name));
        StickerPack saved = stored("My made pack");
        assertNotNull("the pack is written to the pack store", saved);
        assertTrue("the made sticker is in the pack", files(saved).contains(name));
        assertFalse("a static sticker's pack is static", saved.isAnimatedStickerPack());

        // The next sticker: Save to pack now offers the pack made above, and goes into it.
        stickers.set(0, sticker("sticker_pe_test2.webp"));
        TelraTorActivity second = Robolectric.buildActivity(TelraTorActivity.class,
                TelraTorActivity.Companion.createIntent(AppContext.get(), stickers, "EditorSave", () -> host[0])).setup().get();
        TelraTorBottomSheetDialogFragment[] picker = new TelraTorBottomSheetDialogFragment[1];
        OnStandIn.waitFor(() -> (picker[0] = (TelraTorBottomSheetDialogFragment) second.getSupportFragmentManager()
                .findFragmentByTag("TelraTorBottomSheetDialogFragment")) != null && picker[0].getView() != null
                && picker[0].getView().getRootView().getWidth() > 0
                && ((RecyclerView) picker[0].getView().findViewById(R.id.pack_list)).findViewHolderForAdapterPosition(0) != null);
        assertNotNull("the pack picker opens, not the new-pack sheet", picker[0]);
        RecyclerView list = picker[0].getView().findViewById(R.id.pack_list);
        assertEquals(1, list.getAdapter().getItemCount());
        OnStandIn.tap(list.findViewHolderForAdapterPosition(0).itemView);
        OnStandIn.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && ((CompoundButton) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radio_button)).isChecked());
        OnStandIn.tap(picker[0].getView().findViewById(R.id.done));
        OnStandIn.waitFor(() -> files(stored("My made pack")).contains("sticker_pe_test2.webp"));
        assertTrue("both stickers are in the one pack", files(stored("My made pack")).containsAll(List.of(name, "sticker_pe_test2.webp")));
        assertEquals(saved.getIdentifier(), stored("My made pack").getIdentifier());

        // Me › Packs › Created lists it.
        app.media.ImageLoader.initFrescoDefault(AppContext.get());
        FragmentActivity me = Robolectric.setupActivity(FragmentActivity.class);
        me.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MinePackCreateFragment()).commitNow();
        RecyclerView packs = me.findViewById(R.id.rv);
        TextView[] row = new TextView[1];
        OnStandIn.waitFor(() -> (row[0] = packs.getChildCount() == 0 ? null : packs.getChildAt(0).findViewById(R.id.packname)) != null);
        assertEquals("My made pack", row[0].getText().toString());
    }

    @Test
    public void newPackSheetAfterRotationStillCreatesThePack() throws Exception {
        AppContext.init(ApplicationProvider.<Application>getApplicationContext());
        ActivityController<TelraTorActivity> controller = rotatedWhileShowing(CreatePackSheetDialogFragment.class);
        OnStandIn.waitFor(() -> sheets(controller.get(), CreatePackSheetDialogFragment.class).stream().anyMatch(s -> s.getOnResult() != null));
        shadowOf(Looper.getMainLooper()).idle();
        List<CreatePackSheetDialogFragment> shown = sheets(controller.get(), CreatePackSheetDialogFragment.class);
        assertEquals("one new-pack sheet after rotation", 1, shown.size());
        shown.get(0).getOnResult().invoke(false, "Rotated pack");
        OnStandIn.waitFor(() -> stored("Rotated pack") != null);
        assertNotNull("the name given after rotation makes the pack", stored("Rotated pack"));
    }

    @Test
    public void packPickerAfterRotationIsOneAndClosesTheScreen() throws Exception {
        AppContext.init(ApplicationProvider.<Application>getApplicationContext());
        helper.StickerPackRepository.INSTANCE.createPack("Mine", "me", false);
        ActivityController<TelraTorActivity> controller = rotatedWhileShowing(TelraTorBottomSheetDialogFragment.class);
        OnStandIn.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("TelraTorBottomSheetDialogFragment") != null);
        shadowOf(Looper.getMainLooper()).idle();
        List<TelraTorBottomSheetDialogFragment> shown = sheets(controller.get(), TelraTorBottomSheetDialogFragment.class);
        assertEquals("one pack picker after rotation", 1, shown.size());
        shown.get(0).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("closing the picker ends the screen", controller.get().isFinishing());
    }

    @Test
    public void aLaterSaveToPackDoesNotAnswerTheEarlierCaller() throws Exception {
        AppContext.init(ApplicationProvider.<Application>getApplicationContext());
        ArrayList<String> stickers = new ArrayList<>();
        stickers.add(sticker("sticker_pe_test.webp"));
        FragmentActivity editor = Robolectric.setupActivity(FragmentActivity.class);
        int[] answered = new int[1];
        TelraTorActivity.Companion.start(editor, stickers, "EditorSave", () -> editor, pack -> {
            answered[0]++;
            return kotlin.Unit.INSTANCE;
        });
        Robolectric.buildActivity(TelraTorActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get().finish();
        Robolectric.buildActivity(TelraTorActivity.class,
                TelraTorActivity.Companion.createIntent(AppContext.get(), stickers, "DIYMaker", () -> editor)).setup().get().finish();
        assertEquals("the editor that started the first screen is answered once, by that screen", 1, answered[0]);
    }

    /** Starts the save-to-pack screen for one sticker, waits for one sheet of the type, then rotates it. */
    private static ActivityController<TelraTorActivity> rotatedWhileShowing(Class<?> sheet) throws Exception {
        ArrayList<String> stickers = new ArrayList<>();
        stickers.add(sticker("sticker_pe_test.webp"));
        FragmentActivity[] host = new FragmentActivity[1];
        ActivityController<TelraTorActivity> controller = Robolectric.buildActivity(TelraTorActivity.class,
                TelraTorActivity.Companion.createIntent(AppContext.get(), stickers, "EditorSave", () -> host[0])).setup();
        host[0] = controller.get();
        OnStandIn.waitFor(() -> sheets(controller.get(), sheet).size() == 1);
        controller.recreate();
        host[0] = controller.get();
        return controller;
    }

    private static <T> List<T> sheets(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found.add(type.cast(f));
        }
        return found;
    }

    private static StickerPack stored(String name) {
        for (StickerPack pack : PackFileUris.getAllPacks(AppContext.get())) if (name.equals(pack.getName())) return pack;
        return null;
    }

    private static List<String> files(StickerPack pack) {
        List<String> files = new ArrayList<>();
        if (pack != null) for (Sticker s : pack.getStickers()) files.add(s.getImageFileName());
        return files;
    }

    private static String sticker(String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(AppContext.get().getFilesDir(), name))) {
            Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.WEBP, 100, out);
        }
        return name;
    }
}
