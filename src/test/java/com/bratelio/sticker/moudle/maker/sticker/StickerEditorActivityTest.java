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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import core.AppContext;
import helper.LocalStickerHelper;
import packs.OnStandIn;

/**
 * The "Cut" tool (openMask) opens the chooser with the user's sticker picked; Next takes it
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

    /**
     * Done saves meme-template stickers (type 0, from the pack editor's Meme, which gives no process)
     * and mask stickers (type 1, from the Cut tool) as 512x512 files, as WhatsApp takes them, on a
     * small and a large phone, where the canvas shows whole, scaled to the screen.
     */
    @Test
    public void stickersAre512SquareOnEveryScreen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.init(app);
        List<String> had = LocalStickerHelper.getNewStickers(99);
        for (String screen : new String[] {"w320dp-h480dp-mdpi", "w411dp-h891dp-xxhdpi"}) {
            RuntimeEnvironment.setQualifiers(screen);
            for (int type = 0; type <= 1; type++) {
                // What the chooser's Next hands on.
                AppContext.putObject("maker_bitmap", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
                Activity editor = Robolectric.buildActivity(StickerEditorActivity.class, new Intent(app, StickerEditorActivity.class)
                        .putExtra("bitmap_key", "maker_bitmap").putExtra("type", type)
                        .putExtra("process", type == 0 ? null : new ToolsMakerProcess())).setup().get();
                View canvas = editor.findViewById(R.id.sticker_canvas);
                View workspace = editor.findViewById(R.id.workspace);
                OnStandIn.waitFor(() -> canvas.getScaleX() * 512 == workspace.getWidth());
                assertTrue(workspace.getWidth() <= app.getResources().getDisplayMetrics().widthPixels);
                int saved = LocalStickerHelper.getNewStickers(99).size();
                withText(editor.getWindow().getDecorView(), editor.getString(R.string.done)).performClick();
                OnStandIn.waitFor(() -> LocalStickerHelper.getNewStickers(99).size() > saved);
            }
        }
        List<String> made = LocalStickerHelper.getNewStickers(99);
        made.removeAll(had);
        assertEquals(4, made.size());
        for (String name : made) {
            Bitmap sticker = BitmapFactory.decodeFile(new File(app.getFilesDir(), name).getPath());
            assertEquals(name, 512, sticker.getWidth());
            assertEquals(name, 512, sticker.getHeight());
        }
    }

    private static Intent started(Class<?> type) throws InterruptedException {
        // Skips the system's permission request, which names no component.
        Intent[] intent = new Intent[1];
        OnStandIn.waitFor(() -> {
            intent[0] = shadowOf(AppContext.get()).getNextStartedActivity();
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
