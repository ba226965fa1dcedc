package com.bratelio.sticker.moudle.maker.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.fragment.app.FragmentActivity;

import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.lokiai.facetoon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

import app.media.ImageLoader;
import app.session.Prefs;
import app.textchoose.EmotionPickerDialog;
import core.AppContext;
import packs.OnStandIn;

/**
 * J29: the hover's "Text" opens the text maker with the text; a tap on a styled card renders it to
 * a sticker file kept as a text sticker; "next" lists it and confirm takes it to the save screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextMakerActivityTest {

    @Test
    public void tappedCardIsSavedAndGoesToTheSaveScreen() throws Exception {
        OnStandIn.start();
        ImageLoader.initFrescoDefault(AppContext.get());
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToolsMakerProcess.create().openText(main, "Hello", "Hover");
        TextMakerActivity maker = Robolectric.buildActivity(TextMakerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        maker.findViewById(R.id.text_sticker_btn_0).performClick();
        OnStandIn.waitFor(() -> Prefs.getInstance().getStringArray("TextStickerKey").length == 1);
        String name = Prefs.getInstance().getStringArray("TextStickerKey")[0];
        assertNotNull(BitmapFactory.decodeFile(new File(AppContext.get().getFilesDir(), name).getPath()));

        maker.findViewById(R.id.next_btn).performClick();
        EmotionPickerDialog[] sheet = new EmotionPickerDialog[1];
        OnStandIn.waitFor(() -> (sheet[0] = (EmotionPickerDialog) maker.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("emotion_sticker")) != null
                && sheet[0].getView() != null);
        sheet[0].requireView().findViewById(R.id.complete_btn).performClick();
        Intent save = shadowOf(maker).getNextStartedActivity();
        assertEquals("com.bratelio.sticker.moudle.maker.result.EditorSaveActivity", save.getComponent().getClassName());
        ArrayList<String> data = save.getStringArrayListExtra("data");
        assertEquals(java.util.List.of(name), data);
    }
}
