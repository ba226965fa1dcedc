/*
 * Receives the result of an online template image fetch that MaterialLoadTask starts. Either
 * outcome is handed to ThreadUtils.schedule as a task. On success AddBitmapTask adds the bitmap as
 * a sticker; on failure EmptyTask runs, and it adds nothing.
 */
package app.telrelin;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.moudle.maker.Material;

import callback.BitmapCallback;

class MaterialCallback implements BitmapCallback {
        final MaterialLoadTask loadTask;
        final String uri;
        final Material material;

        MaterialCallback(MaterialLoadTask loadTask, String uri, Material material) {
            this.loadTask = loadTask;
            this.uri = uri;
            this.material = material;
        }

        @Override
        public void onSuccess(@NonNull Bitmap bitmap) {
            ThreadUtils.schedule(new AddBitmapTask(this, bitmap), 0, 0);
        }

        @Override
        public void onFailure() {
            ThreadUtils.schedule(new EmptyTask(this), 0, 0);
        }
    }
