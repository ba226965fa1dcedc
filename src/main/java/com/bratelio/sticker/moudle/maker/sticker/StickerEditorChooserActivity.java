/*
 * Hosts the maker's sticker picker: onCreate reads the portal, type and process extras and passes
 * them unchanged as arguments to a StickerChooseFragment placed in the maker layout. Once the
 * fragment transaction is committed, it asks for the write-external-storage permission and logs a
 * meme or mask open event chosen by type.
 */
package com.bratelio.sticker.moudle.maker.sticker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.EventTracker;
import app.stickers.StickerChooseFragment;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;

import beldetro.BaseActivity;

import app.analytics.EventParams;

public class StickerEditorChooserActivity extends BaseActivity {
    /**
     * Puts in the three extras that onCreate reads back, with process stored as a Parcelable.
     */
    @Deprecated
    public static void start(Context context, @Nullable String portal, int type, @NonNull ToolsMakerProcess process){
        Intent intent = new Intent(context, StickerEditorChooserActivity.class);
        intent.putExtra("portal", portal);
        intent.putExtra("type", type);
        intent.putExtra("process", process);
        ContextCompat.startActivity(context, intent, null);
    }
    private String portal;
    private int type;
    private ToolsMakerProcess process;

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started; onCreate launches it.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            StickerEditorChooserActivity::onPermissionResult
    );


    private static void onPermissionResult(Boolean succ) {

    }


    /**
     * replace is used, so a recreated activity puts a fresh fragment in place of the restored one
     * instead of stacking a second one.
     */
    private void showMakerFragment() {
        StickerChooseFragment stickerMakerFragment = new StickerChooseFragment();
        Bundle args = new Bundle();
        args.putString("portal", portal);
        args.putInt("type", type);
        args.putParcelable("process", process);
        stickerMakerFragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.maker_layout, stickerMakerFragment);
        ft.commit();
        // type 0 is the meme picker; any other value logs the mask event.
        if (type == 0) {
            EventTracker.logEventWithParams("MEME_Choose_Open", new EventParams().setPortal(portal));
        } else {
            EventTracker.logEventWithParams("Mask_Choose_Open", new EventParams().setPortal(portal));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_maker);
        portal = getIntent().getStringExtra("portal");
        type = getIntent().getIntExtra("type", 0);
        process = getIntent().getParcelableExtra("process");
        setLightStatusBar(false);
        showMakerFragment();
        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
