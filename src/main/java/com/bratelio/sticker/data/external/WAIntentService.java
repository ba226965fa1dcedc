/*
 * Runs on the IntentService worker thread for each delivered intent and ignores the intent's
 * contents: brands are always extracted, and WaStickerImporter runs only when NotifSettingsOpener
 * reports enabled and scoped storage is not required.
 */
package com.bratelio.sticker.data.external;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.media.SafHelper;

import app.sticker2.WaStickerImporter;

import helper.BrandHelper;
import helper.NotifSettingsOpener;

public class WAIntentService extends IntentService {

    public WAIntentService() {
        super("WAIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        BrandHelper.extractAllBrands();

        if (NotifSettingsOpener.isEnabled() && !SafHelper.isScopedStorageRequired()) {
            WaStickerImporter.importWaStickers();
        }
    }
}
