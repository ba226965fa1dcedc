package app.telrelin;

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
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.maker.anim.RalmeLixActivity;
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
import packs.OnStandIn;

/**
 * A gallery photo picked for DIY (openVirtualSticker, as the picker does) opens the DIY
 * editor; Done exports the sticker, the photo under its layer of captions (where the editor shows
 * them), and hands it to the save screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RalmeLixActivityTest {

    /** The DIY editor on a picked photo, once it shows the photo. */
    private static RalmeLixActivity openEditor(Application app) throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        // Red on the left, blue on the right.
        Bitmap source = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(source).drawRect(150, 0, 300, 300, blue);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity picker = Robolectric.setupActivity(Activity.class);
        ToolsMakerProcess.create().openVirtualSticker(picker, null, Uri.fromFile(photo).toString(), "gallery", "Gallery", null);
        RalmeLixActivity editor = Robolectric.buildActivity(RalmeLixActivity.class, started(RalmeLixActivity.class)).setup().get();
        RalmeLixFragment fragment = (RalmeLixFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        OnStandIn.waitFor(() -> fragment.tempFile != null);
        return editor;
    }

    @Test
    public void pickedPhotoIsExportedToTheSaveScreen() throws Exception {
        Application app = start();
        RalmeLixActivity editor = openEditor(app);
        // The photo shows in the preview, which enables Done.
        assertTrue(editor.findViewById(R.id.btn_done).isEnabled());
        // The screen is drawn once, as a display would, which starts the photo's fade-in.
        View screen = editor.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        long shown = System.currentTimeMillis();
        OnStandIn.waitFor(() -> System.currentTimeMillis() - shown > 1000);
        // A text typed in the text tool, which puts it in the middle of the canvas.
        OnStandIn.tap(editor.findViewById(R.id.tool_add_text_view));
        RalmeLixFragment fragment = (RalmeLixFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        ViewGroup text = (ViewGroup) fragment.getChildFragmentManager().findFragmentById(R.id.fragment_color_font_text).requireView();
        ((EditText) text.getChildAt(1)).setText("HI");
        ViewGroup buttons = (ViewGroup) text.getChildAt(2);
        OnStandIn.tap(buttons.getChildAt(buttons.getChildCount() - 1));
        editor.findViewById(R.id.btn_done).performClick();

        Intent save = started(EditorSaveActivity.class);
        ArrayList<String> data = save.getStringArrayListExtra("data");
        assertTrue(data.get(0).startsWith("sticker_pe_"));
        // The photo fills the sticker under the layer of captions: red on the left, blue on the right.
        Bitmap made = BitmapFactory.decodeFile(new File(app.getFilesDir(), data.get(0)).getPath());
        int left = made.getPixel(made.getWidth() / 4, made.getHeight() / 2);
        int right = made.getPixel(made.getWidth() * 3 / 4, made.getHeight() / 2);
        assertTrue(Integer.toHexString(left), Color.alpha(left) > 200 && Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Integer.toHexString(right), Color.alpha(right) > 200 && Color.blue(right) > 200 && Color.red(right) < 60);
        // The text is in the middle of the sticker too: what is neither red nor blue is centred.
        int[] box = {512, 512, 0, 0};
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                int c = made.getPixel(x, y);
                if (Color.red(c) + Color.blue(c) < 200 || Color.green(c) > 60) {
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        assertTrue(java.util.Arrays.toString(box), box[2] > box[0] && Math.abs(box[0] + box[2] - 512) < 24 && Math.abs(box[1] + box[3] - 512) < 24);
        assertEquals("gallery", save.getStringExtra("classification"));
        assertEquals("Gallery", save.getStringExtra("portal"));
    }

    /** The editor's GIF sheet lays itself out once when asked and then rests. */
    @Test
    public void gifSheetComesToRest() throws Exception {
        RalmeLixActivity editor = openEditor(start());
        OnStandIn.tap(editor.findViewById(R.id.tool_gif_sticker_view));
        RalmeLixFragment fragment = (RalmeLixFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        View sheet = ((androidx.fragment.app.DialogFragment) fragment.getChildFragmentManager().getFragments().get(0))
                .requireDialog().findViewById(R.id.design_bottom_sheet);
        assertTrue(sheet.isShown() && sheet.getHeight() > 0);
        int[] layouts = {0};
        sheet.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> layouts[0]++);
        ((View) sheet.getParent()).requestLayout(); // one layout of the sheet's window, as its list loading asks
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // a layout or two (its list may load meanwhile), not one each task
        assertTrue(String.valueOf(layouts[0]), layouts[0] <= 3);
    }

    /** A finger on a photo of the maker's picker (its first tab) opens the DIY editor with it. */
    @Test
    public void photoTappedInTheMakersPickerOpensTheEditor() throws Exception {
        Application app = start();
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/photo.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity gallery = Robolectric.setupActivity(com.bratelio.sticker.moudle.maker.anim.StickerGalleryActivity.class);
        ((androidx.viewpager.widget.ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        androidx.recyclerview.widget.RecyclerView photos = gallery.findViewById(R.id.picture_rv);
        OnStandIn.waitFor(() -> photos.findViewHolderForAdapterPosition(1) != null);
        OnStandIn.tap(photos.findViewHolderForAdapterPosition(1).itemView);
        Intent editor = started(RalmeLixActivity.class);
        assertTrue(editor.getExtras().toString(), editor.getExtras().toString().contains(Uri.fromFile(photo).toString()));
    }

    private static Application start() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.init(app);
        OnStandIn.startFrescoInJava(app);
        return app;
    }

    private static Intent started(Class<?> type) throws InterruptedException {
        Intent[] intent = new Intent[1];
        OnStandIn.waitFor(() -> (intent[0] = shadowOf(AppContext.get()).getNextStartedActivity()) != null);
        assertNotNull(type.getSimpleName() + " not started", intent[0]);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }
}
