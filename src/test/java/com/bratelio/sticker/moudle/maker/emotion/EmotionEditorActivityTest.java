package com.bratelio.sticker.moudle.maker.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import com.bratelio.sticker.moudle.maker.photo.StyleEditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.lokiai.facetoon.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import helper.LocalStickerHelper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import app.media.ImageLoader;
import app.session.Prefs;
import core.AppContext;
import packs.OnStandIn;

/**
 * The hover's "Emotion" opens the emotion maker with the template sheet; a template of the
 * stand-in is picked, the four faces get captions; a tap on the first face saves it as an emotion
 * sticker; "next" lists it and confirm takes it to the save screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmotionEditorActivityTest {

    @Test
    public void pickedTemplateIsSavedAndGoesToTheSaveScreen() throws Exception {
        EmotionEditorActivity maker = openWithTemplatePicked().get();
        Fragment editor = maker.getSupportFragmentManager().getFragments().get(0);
        DialogFragment[] sheet = new DialogFragment[1];

        View face = editor.requireView().findViewById(R.id.preview1);
        // Fresco's native image pipeline does not load under Robolectric: the test marks the face
        // as loaded, as the app's onFinalImageSet does once the template image is shown.
        face.setTag(Uri.EMPTY);
        face.performClick();
        // The save runs off the main thread while the face flies to the ring preview on it; the
        // ring reads the saved stickers when the flight lands, so the save is awaited first.
        OnStandIn.awaitOrFail(() -> Prefs.getInstance().getStringArray("EmotionStickerKey").length == 1);
        String name = Prefs.getInstance().getStringArray("EmotionStickerKey")[0];
        assertNotNull(BitmapFactory.decodeFile(new File(AppContext.get().getFilesDir(), name).getPath()));

        long saved = System.currentTimeMillis();
        OnStandIn.waitFor(() -> System.currentTimeMillis() - saved > 1000);
        editor.requireView().findViewById(R.id.next_btn).performClick();
        OnStandIn.waitFor(() -> (sheet[0] = (DialogFragment) editor.getChildFragmentManager().findFragmentByTag("emotion_sticker")) != null
                && sheet[0].getView() != null);
        sheet[0].requireView().findViewById(R.id.complete_btn).performClick();
        Intent[] save = new Intent[1];
        OnStandIn.waitFor(() -> (save[0] = shadowOf(maker).getNextStartedActivity()) != null);
        assertEquals("com.bratelio.sticker.moudle.maker.result.EditorSaveActivity", save[0].getComponent().getClassName());
        assertEquals(List.of(name), save[0].getStringArrayListExtra("data"));
    }

    /** A caption opened for editing is still being edited after the screen is recreated, and Back returns to the faces. */
    @Test
    public void captionEditSurvivesRecreation() throws Exception {
        ActivityController<EmotionEditorActivity> controller = openWithTemplatePicked();
        Fragment editor = controller.get().getSupportFragmentManager().getFragments().get(0);
        editor.requireView().findViewById(R.id.edit1).performClick();
        OnStandIn.waitFor(() -> textEditor(controller.get()) != null);

        controller.recreate();
        EmotionEditorActivity maker = controller.get();
        OnStandIn.waitFor(() -> textEditor(maker) != null && textEditor(maker).isVisible());
        assertNotNull("still editing", textEditor(maker));
        assertTrue("still editing", textEditor(maker).isVisible());
        maker.onBackPressed();
        OnStandIn.waitFor(() -> textEditor(maker) == null);
        Fragment faces = maker.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue("back on the faces", faces instanceof EmotionEditorFragment && faces.isVisible());
    }

    /** Opens the maker from the hover and picks the second template of its sheet, which captions the faces. */
    private static ActivityController<EmotionEditorActivity> openWithTemplatePicked() throws Exception {
        OnStandIn.start();
        ImageLoader.initFrescoDefault(AppContext.get());
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToolsMakerProcess.create().openEmotion(main, "Hover");
        ActivityController<EmotionEditorActivity> controller = Robolectric.buildActivity(EmotionEditorActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Fragment editor = controller.get().getSupportFragmentManager().getFragments().get(0);
        DialogFragment[] sheet = new DialogFragment[1];
        OnStandIn.waitFor(() -> (sheet[0] = (DialogFragment) editor.getChildFragmentManager().findFragmentByTag("emotion_dialog")) != null
                && sheet[0].getView() != null);
        RecyclerView templates = sheet[0].requireView().findViewById(R.id.sticker_rv);
        // The list may still show the load-state row or the bundled templates at the second place.
        OnStandIn.waitFor(() -> templates.findViewHolderForAdapterPosition(1) != null
                && templates.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview) != null);
        templates.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview).performClick();
        StyleEditText caption = editor.requireView().findViewById(R.id.text1);
        OnStandIn.waitFor(() -> caption.getText() != null && caption.getText().length() > 0);
        return controller;
    }

    private static Fragment textEditor(EmotionEditorActivity maker) {
        for (Fragment f : maker.getSupportFragmentManager().getFragments()) {
            if (f instanceof EmotionTextEditFragment) return f;
        }
        return null;
    }

    /** A saved emotion sticker, long-pressed in the "next" sheet, is deleted from its preview's Delete. */
    @Test
    public void savedStickerIsDeletedFromItsPreview() throws Exception {
        OnStandIn.start();
        ImageLoader.initFrescoDefault(AppContext.get());
        String name = "sticker_emotion_saved.png";
        for (String old : Prefs.getInstance().getStringArray("EmotionStickerKey")) LocalStickerHelper.deleteEmotionSticker(old);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(AppContext.get().getFilesDir(), name))) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalStickerHelper.insertEmotionSticker(name);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToolsMakerProcess.create().openEmotion(main, "Hover");
        EmotionEditorActivity maker = Robolectric.buildActivity(EmotionEditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Fragment editor = maker.getSupportFragmentManager().getFragments().get(0);
        long opened = System.currentTimeMillis();
        OnStandIn.waitFor(() -> System.currentTimeMillis() - opened > 1000);
        editor.requireView().findViewById(R.id.next_btn).performClick();
        DialogFragment[] sheet = new DialogFragment[1];
        OnStandIn.waitFor(() -> (sheet[0] = (DialogFragment) editor.getChildFragmentManager().findFragmentByTag("emotion_sticker")) != null
                && sheet[0].getView() != null);
        RecyclerView list = sheet[0].requireView().findViewById(R.id.sticker_rv);
        OnStandIn.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performLongClick();
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OnStandIn.tap(pop.getContentView().findViewById(R.id.del_btn));
        OnStandIn.awaitOrFail(() -> Prefs.getInstance().getStringArray("EmotionStickerKey").length == 0);
    }
}
