package com.bratelio.sticker.moudle.maker.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.maker.result.EditorSaveActivity;
import com.lokiai.facetoon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import core.AppContext;
import helper.LocalStickerHelper;
import packs.OnStandIn;

/**
 * J32: the "Cut" tool (openMask) opens the chooser with the user's sticker picked; Next takes it
 * into the mask editor, where a mask is picked, and Done writes the sticker cut to that mask and
 * hands it to the save screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerEditorActivityTest {

    @Test
    public void pickedImageBecomesAMaskSticker() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.init(app);
        OnStandIn.startFrescoInJava(app);
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(app.getFileStreamPath("photo.webp"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalStickerHelper.addLocalStickerKey("photo.webp");

        // The hover card's "Cut" item on the main screen.
        new ToolsMakerProcess().openMask(Robolectric.setupActivity(Activity.class), "test");
        Activity chooser = open(StickerEditorChooserActivity.class);
        TextView next = withText(chooser.getWindow().getDecorView(), chooser.getString(R.string.next));
        OnStandIn.waitFor(next::isEnabled);
        // The photo view is drawn, as a display would, until it shows the photo (its fade-in done).
        View view = chooser.findViewById(R.id.photo_view);
        OnStandIn.waitFor(() -> {
            Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(drawn));
            return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2) == Color.BLUE;
        });
        next.performClick();

        Activity editor = open(StickerEditorActivity.class);
        // The second mask (a circle) keeps the middle of the photo and cuts its corners away.
        RecyclerView masks = editor.findViewById(R.id.mask_template_list);
        OnStandIn.waitFor(() -> masks.findViewHolderForAdapterPosition(1) != null);
        masks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview).performClick();
        withText(editor.getWindow().getDecorView(), editor.getString(R.string.done)).performClick();
        Intent save = started(EditorSaveActivity.class);
        ArrayList<String> data = save.getStringArrayListExtra("data");
        assertTrue(data.get(0).startsWith("sticker_mask_"));
        Bitmap made = BitmapFactory.decodeFile(new File(app.getFilesDir(), data.get(0)).getPath());
        assertEquals(0, Color.alpha(made.getPixel(made.getWidth() / 10, made.getHeight() / 10)));
        assertEquals(255, Color.alpha(made.getPixel(made.getWidth() / 2, made.getHeight() / 2)));
        assertEquals("mask", save.getStringExtra("classification"));
        assertEquals("Mask", ((ToolsMakerProcess) save.getParcelableExtra("process")).getTool());
    }

    private static Intent started(Class<?> type) throws InterruptedException {
        // Skips the system's permission request, which names no component.
        Intent[] intent = new Intent[1];
        OnStandIn.waitFor(() -> {
            intent[0] = shadowOf((Application) AppContext.get()).getNextStartedActivity();
            return intent[0] != null && intent[0].getComponent() != null;
        });
        assertNotNull(type.getSimpleName() + " not started", intent[0]);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
