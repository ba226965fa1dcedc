/*
 * Places every material of a sticker template on the fragment's draw view, in list order. Each
 * material's type decides how its bitmap is made: meme, xmas and image read an asset file, emoji
 * draws its text into a bitmap, text is styled and captured through the fragment's addStyledText,
 * and meme_online is fetched through ImageLoader with a MaterialCallback. Asset and emoji stickers
 * are added at once, while text and online stickers are added later from callbacks. Each added
 * sticker is then moved into its material's region through addStickerToRegion.
 */
package app.telrelin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.calrolin.common.utils.DensityUtils;
import com.bratelio.sticker.moudle.maker.Material;
import com.bratelio.sticker.moudle.maker.StickerBitmap;
import com.bratelio.sticker.moudle.maker.StickerTemplate;
import com.bratelio.sticker.moudle.maker.TextStyle;

import app.media.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import textstyle.TextBackground;
import textstyle.TextGradient;
import textstyle.TextShadow2;
import textstyle.TextStroke;

import app.task.SimpleTask;

import app.sticker3.StickerItem;

class MaterialLoadTask extends SimpleTask {

    /**
     * Callback target for text materials, run once addStyledText has captured the text bitmap. It
     * adds the bitmap as a styled sticker with the captured style values, then fits it into the
     * material's region without cropping, like the other material types.
     */
    private void addTextMaterial(
            String uri,
            Material material,
            Bitmap bitmap,
            String bubbleId,
            TextGradient colors,
            TextStroke stroke,
            TextBackground bg,
            TextShadow2 shadow,
            float fontSize,
            int fontResId,
            int alignment) {
        StickerItem item =
                fragment.binding.drawView.addStyledSticker(
                        bitmap,
                        bubbleId,
                        colors,
                        stroke,
                        bg,
                        shadow,
                        fontSize,
                        fontResId,
                        alignment,
                        true,
                        uri);
        fragment.addStickerToRegion(material.getRegion(), item, false);
    }

    /**
     * Owning fragment. Its binding, assets and placement helper are used for every material, and
     * MaterialCallback and AddBitmapTask reach them through loadTask.
     */
    final RalmeLixFragment fragment;
    final StickerTemplate template;
    /**
     * Style id of the online template, possibly null. It is passed to every addSticker call and to
     * the text callback.
     */
    final String styleId;

    MaterialLoadTask(RalmeLixFragment fragment, StickerTemplate template, String styleId) {
        this.fragment = fragment;
        this.template = template;
        this.styleId = styleId;
    }

    @Override
    public void run() {
        // A null or empty material list ends the task with nothing added.
        List<Material> materials = template.getMaterials();
        if (materials == null || materials.isEmpty()) {
            return;
        }
        // A null uri or an IOException skips only that material; the loop goes on with the next
        // one.
        for (Material material : materials) {
            // Type strings are compared exactly; any type not listed falls to default and is
            // ignored.
            switch (material.getMaterial()) {
                case "meme":
                    {
                        // The uri is an asset path opened through AssetManager; a null uri skips
                        // the material.
                        String name = material.getUri();
                        if (name == null) {
                            break;
                        }
                        try {
                            // try-with-resources closes the asset stream after decoding, even when
                            // adding throws. An IOException from open or close lands in the empty
                            // catch below, and the material is skipped.
                            try (InputStream is =
                                    fragment.getResources()
                                            .getAssets()
                                            .open(name)) {
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                // Kind 2 is used for meme assets; emoji uses 1, online memes 4,
                                // xmas 3 and image 5.
                                StickerBitmap stickerBitmap =
                                        new StickerBitmap(2, name, bitmap);
                                StickerItem item =
                                        fragment.binding.drawView.addSticker(stickerBitmap, styleId);
                                // Every template material passes false for cropToRegion. Text
                                // added through the fragment's applyMaterial passes true.
                                fragment.addStickerToRegion(material.getRegion(), item, false);
                            }
                        } catch (IOException e) {
                        }
                        break;
                    }
                case "text":
                    {
                        String text = material.getText();
                        TextStyle style = material.getTextStyle();
                        // Text and style are both required. Empty text or a missing style skips
                        // the material, so addStyledText never gets a null style.
                        if (!TextUtils.isEmpty(text) && style != null) {
                            // addStyledText captures the styled text about 50 ms later, so this
                            // sticker is added after the loop has moved on. The lambda holds on to
                            // this material, so the later callback still uses its region.
                            fragment.addStyledText(
                                    text,
                                    style,
                                    (bitmap,
                                            bubbleId,
                                            colors,
                                            stroke,
                                            bg,
                                            shadow,
                                            size,
                                            fontResId,
                                            align) ->
                                            addTextMaterial(
                                                    styleId,
                                                    material,
                                                    bitmap,
                                                    bubbleId,
                                                    colors,
                                                    stroke,
                                                    bg,
                                                    shadow,
                                                    size,
                                                    fontResId,
                                                    align));
                        }
                        break;
                    }
                case "emoji":
                    {
                        // For emoji the uri holds the characters to draw, not a path; empty text
                        // skips the material.
                        String text = material.getUri();
                        if (TextUtils.isEmpty(text)) {
                            break;
                        }
                        // The emoji goes into a fixed 170 by 170 pixel ARGB_8888 bitmap, while the
                        // text size is 44 dp converted to pixels.
                        Bitmap bitmap = Bitmap.createBitmap(170, 170, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTextSize(DensityUtils.dpToPx(44f));
                        // Centre alignment puts x at the middle. The baseline is shifted so the
                        // glyph's vertical centre sits at the bitmap's centre. With ascent -100
                        // and descent 30, y = 85 - (30 - 100) / 2 = 120.
                        canvas.drawText(
                                text,
                                canvas.getWidth() / 2,
                                (int)
                                        (canvas.getHeight() / 2
                                                - (paint.descent() + paint.ascent()) / 2),
                                paint);
                        StickerBitmap stickerBitmap =
                                new StickerBitmap(1, text, bitmap);
                        StickerItem item =
                                fragment.binding.drawView.addSticker(stickerBitmap, styleId);
                        fragment.addStickerToRegion(material.getRegion(), item, false);
                        break;
                    }
                case "meme_online":
                    // Any Throwable while starting the fetch is swallowed and the material is
                    // skipped.
                    try {
                        String url = material.getUri();
                        if (url == null) {
                            break;
                        }
                        // Only the request starts here. MaterialCallback carries this task, the
                        // URL and the material, so AddBitmapTask can place the image after the
                        // loop has finished.
                        ImageLoader.fetchBitmap(
                                url,
                                new MaterialCallback(this, url, material));
                    } catch (Throwable t) {
                    }
                    break;
                case "xmas":
                    {
                        // Same asset flow as meme, with kind 3.
                        String name = material.getUri();
                        if (name == null) {
                            break;
                        }
                        try {
                            try (InputStream is =
                                    fragment.getResources()
                                            .getAssets()
                                            .open(name)) {
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                StickerBitmap stickerBitmap =
                                        new StickerBitmap(3, name, bitmap);
                                StickerItem item =
                                        fragment.binding.drawView.addSticker(stickerBitmap, styleId);
                                fragment.addStickerToRegion(material.getRegion(), item, false);
                            }
                        } catch (IOException e) {
                        }
                        break;
                    }
                case "image":
                    {
                        // Same asset flow as meme, with kind 5.
                        String name = material.getUri();
                        if (name == null) {
                            break;
                        }
                        try {
                            try (InputStream is =
                                    fragment.getResources()
                                            .getAssets()
                                            .open(name)) {
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                StickerBitmap stickerBitmap =
                                        new StickerBitmap(5, name, bitmap);
                                StickerItem item =
                                        fragment.binding.drawView.addSticker(stickerBitmap, styleId);
                                fragment.addStickerToRegion(material.getRegion(), item, false);
                            }
                        } catch (IOException e) {
                        }
                        break;
                    }
                default:
                    break;
            }
        }
    }
}
