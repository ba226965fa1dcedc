package com.bratelio.sticker.moudle.maker.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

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
 * The hover's "Text" opens the text maker with the text; a tap on each of the four styled
 * cards renders it to a sticker file kept as a text sticker; "next" lists them and confirm takes
 * them to the save screen.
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

        int[] cards = {R.id.text_sticker_btn_0, R.id.text_sticker_btn_1, R.id.text_sticker_btn_2, R.id.text_sticker_btn_3};
        for (int i = 0; i < cards.length; i++) {
            OnStandIn.tap(maker.findViewById(cards[i]));
            int saved = i + 1;
            OnStandIn.waitFor(() -> Prefs.getInstance().getStringArray("TextStickerKey").length == saved);
        }
        String[] names = Prefs.getInstance().getStringArray("TextStickerKey");
        assertEquals(4, names.length);
        for (String name : names) {
            assertNotNull(BitmapFactory.decodeFile(new File(AppContext.get().getFilesDir(), name).getPath()));
        }

        maker.findViewById(R.id.next_btn).performClick();
        EmotionPickerDialog[] sheet = new EmotionPickerDialog[1];
        OnStandIn.waitFor(() -> (sheet[0] = (EmotionPickerDialog) maker.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("emotion_sticker")) != null
                && sheet[0].getView() != null);
        sheet[0].requireView().findViewById(R.id.complete_btn).performClick();
        Intent save = shadowOf(maker).getNextStartedActivity();
        assertEquals("com.bratelio.sticker.moudle.maker.result.EditorSaveActivity", save.getComponent().getClassName());
        ArrayList<String> data = save.getStringArrayListExtra("data");
        assertEquals(java.util.Arrays.stream(names).sorted().toList(), data);
    }
}
