/*
 * Shows StickerGalleryFragment inside a FrameLayout built in code and passes the launching portal
 * through as a fragment argument. From tab 1, back returns to the library tab before it closes the
 * activity. Request 200 coming back as either OK or cancelled posts a GalleryRefreshEvent on the
 * event bus.
 */
package com.bratelio.sticker.moudle.maker.anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.telrelin.StickerGalleryFragment;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feature.FontManager;

import gallery.GalleryRefreshEvent;

import events.EventBus;

import beldetro.BaseActivity;

public class StickerGalleryActivity extends BaseActivity {

    StickerGalleryFragment galleryFragment;

    public static void launchWithPortal(Context context, String portal) {
        Intent intent = new Intent(context, StickerGalleryActivity.class);
        // An empty portal is left out, so onCreate reads it as null.
        if (!TextUtils.isEmpty(portal)) {
            intent.putExtra("portal", portal);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both OK and cancel trigger a refresh, while any other result code for request 200 is
        // ignored.
        if (requestCode == 200 && (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK)) {
            EventBus.getInstance().post(new GalleryRefreshEvent());

        }
    }

    @Override
    public void onBackPressed() {
        // From tab 1, back switches to the library tab, and only a press from another tab closes
        // the activity.
        if (galleryFragment.currentTab == 1) {
            galleryFragment.selectLibraryTab();
        } else super.onBackPressed();

    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, StickerGalleryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        // The container takes R.id.fragment_content so the fragment transaction below can target
        // it.
        frameLayout.setId(R.id.fragment_content);
        frameLayout.setFitsSystemWindows(true);
        setContentView(frameLayout);

        Intent intent = getIntent();
        // "unknown" applies only when there is no intent. A missing extra still yields null.
        String portal = intent == null ? "unknown" : intent.getStringExtra("portal");

        galleryFragment = new StickerGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("portal", portal);
        galleryFragment.setArguments(bundle);
        // commitNow attaches the fragment immediately, so its currentTab is readable when
        // onBackPressed runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, galleryFragment)
                .commitNow();

        FontManager.loadFont();
    }
}
