/*
 * Adds an image that MaterialCallback downloaded for a template to the canvas. The bitmap becomes
 * a kind-4 StickerBitmap keyed by its URL and is added with the template's style id. It is then
 * moved into the material's region without cropping.
 */
package app.telrelin;

import android.graphics.Bitmap;

import com.bratelio.sticker.moudle.maker.StickerBitmap;

import app.task.SimpleTask;

import app.sticker3.StickerItem;

class AddBitmapTask extends SimpleTask {

        private final MaterialCallback callback;
        private final Bitmap bitmap;

        AddBitmapTask(MaterialCallback callback, Bitmap bitmap) {
            this.callback = callback;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            StickerBitmap stickerBitmap =
                    new StickerBitmap(4, callback.uri, bitmap);
            StickerItem item =
                    callback.loadTask.fragment.binding.drawView.addSticker(
                            stickerBitmap, callback.loadTask.styleId);
            callback.loadTask.fragment.addStickerToRegion(callback.material.getRegion(), item, false);
        }
    }
