package com.bratelio.sticker.moudle.box;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bratelio.sticker.pojo.StickerPack;

import beldetro.BaseActivity;
import beldetro.BeldeTro;
import helper.PackBoxHelper;

/**
 * The sticker box: opens the box pack (the static one, else the animated one) and closes.
 */
public class PackBoxActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StickerPack pack = PackBoxHelper.getBoxPack(false);
        if (pack == null) {
            pack = PackBoxHelper.getBoxPack(true);
        }
        if (pack != null) {
            BeldeTro.openStickerPack(this, pack, "box");
        }
        finish();
    }
}
