/*
 * Shows a bitmap handed over by key through AppContext; the save button stores it as a webp app
 * file, records it with LocalStickerHelper and moves on to the pack editor.
 */
package com.bratelio.sticker.moudle.maker.sticker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.media.BitmapUtils;
import app.media.FileUtils;
import app.media.ToastUtils;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.pack.PackEditActivity;

import beldetro.BaseActivity;

import helper.LocalStickerHelper;

import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import core.AppContext;

public class StickerMakerResultActivity extends BaseActivity {

    /**
     * Runs on the UI thread inside the click handler. On any failure it only logs and stays on
     * this screen; the finally block recycles the copy, not the preview bitmap.
     */
    private void saveSticker(Bitmap bitmap, View v) {
        Bitmap copyBitmap = null;
        ByteArrayOutputStream bos = null;
        try {
            copyBitmap = BitmapUtils.copy(bitmap);
            bos = new ByteArrayOutputStream();
            BitmapUtils.compressToStream(copyBitmap, bos, 100.0F);
            // The sticker_maker_ prefix plus a random UUID keeps file names from colliding.
            String fileName = "sticker_maker_" + UUID.randomUUID().toString() + ".webp";

            FileUtils.writeAppFile(fileName, bos.toByteArray());
            LocalStickerHelper.saveEmptyInfo(fileName);

            PackEditActivity.start(this);
            finish();
        } catch (Throwable ex) {
            Logger.error("StickerMakerResultActivity", ex);
        } finally {
            BitmapUtils.recycle(copyBitmap);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_maker_result);

        ImageView preview = findViewById(R.id.preview);
        // A missing key or a stored value that is not a Bitmap shows the failure toast and closes
        // the screen before the save button is wired.
        if (getIntent() == null || !getIntent().hasExtra("bitmap_key")) {
            ToastUtils.showShortRes(this, R.string.choose_failed);
            finish();
            return;
        }
        Object object = AppContext.getObject(getIntent().getStringExtra("bitmap_key"));
        if (!(object instanceof Bitmap)) {
            ToastUtils.showShortRes(this, R.string.choose_failed);
            finish();
            return;
        }

        Bitmap bitmap = (Bitmap) object;
        preview.setImageBitmap(bitmap);

        findViewById(R.id.sticker_save_btn).setOnClickListener(v -> saveSticker(bitmap, v));
    }
}
