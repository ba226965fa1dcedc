/*
 * Shows a list of stickers in a preview screen that slides up from the bottom over a dimmed
 * background. The two static start methods pack the sticker list and display options into intent
 * extras. onCreate sets up the title, the backdrop fade, an ad preload and a floating view, and
 * addPreviewFragment copies those extras into a StickerPreviewFragment placed in discover_layout.
 * The floating view is added in onCreate, shown in onResume and hidden in onDestroy.
 */
package com.bratelio.sticker.moudle.detail;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import adconfig.AdConfig;
import ad.manager.AdManager;
import app.analytics.EventTracker;
import base.BasePageActivity;
import com.lokiai.facetoon.R;
import helper.FloatViewHelper;
import logging.Logger;
import app.cache.StickerPreviewFragment;
import app.media.StringUtils;
import app.systembar.PackLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerPreviewStyle1Activity extends BasePageActivity {

    /**
     * Read from the intent in onCreate.
     */
    private boolean online;

    private void setupViews() {
        initTitleAndClose();
        addPreviewFragment();
    }

    /**
     * An empty list starts nothing. An out-of-range position falls back to 0, so position 7 with 5
     * stickers, or -1, opens the first sticker. Failures while starting are logged, not thrown.
     */
    public static void start(Context context, int position, List<SimpleSticker> stickers, boolean online, boolean showGradient, String portal, int isHd, int isAnim, boolean isFromMine, String ip) {
        try {
            if (stickers.isEmpty()) return;
            position = position >= stickers.size() || position < 0 ? 0 : position;
            Intent intent = new Intent(context, StickerPreviewStyle1Activity.class);
            // Copied into an ArrayList because the Parcelable list extra requires one.
            intent.putParcelableArrayListExtra("stickers", new ArrayList<>(stickers));
            intent.putExtra("pos", position);
            intent.putExtra("portal", portal);
            intent.putExtra("online", online);
            intent.putExtra("anim", showGradient);
            intent.putExtra("isHd", isHd);
            intent.putExtra("isAnim", isAnim);
            intent.putExtra("isFromMine",isFromMine);
            intent.putExtra("ralreLin",ip);
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ContextCompat.startActivity(context, intent, null);
        } catch (Exception e) {
            Logger.log("StickerPreviewActivity", e.getMessage());
        }
    }

    /**
     * Same as start, but passes withCollection and no "ralreLin".
     */
    public static void startWithCollection(Context context, int position, List<SimpleSticker> stickers, boolean online, boolean showGradient, String portal, int isHd, int isAnim, boolean isFromMine, boolean withCollection) {
        try {
            if (stickers.isEmpty()) return;
            position = position >= stickers.size() || position < 0 ? 0 : position;
            Intent intent = new Intent(context, StickerPreviewStyle1Activity.class);
            intent.putParcelableArrayListExtra("stickers", new ArrayList<>(stickers));
            intent.putExtra("pos", position);
            intent.putExtra("portal", portal);
            intent.putExtra("online", online);
            intent.putExtra("anim", showGradient);
            intent.putExtra("isHd", isHd);
            intent.putExtra("isAnim", isAnim);
            intent.putExtra("withCollection", withCollection);
            intent.putExtra("isFromMine",isFromMine);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ContextCompat.startActivity(context, intent, null);
        } catch (Exception e) {
            Logger.log("StickerPreviewActivity", e.getMessage());
        }
    }
    /**
     * Forwards the intent extras as fragment arguments, putting "portal" in under both "portal"
     * and "source". Extras a start method did not set arrive as defaults: "withCollection" is
     * false when opened via start, and "ralreLin" is null when opened via startWithCollection.
     */
    private void addPreviewFragment() {
        Fragment fragment = new StickerPreviewFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle arguments = new Bundle();
        arguments.putInt("pos", getIntent().getIntExtra("pos", 0));
        arguments.putParcelableArrayList("stickers", getIntent().getParcelableArrayListExtra("stickers"));
        arguments.putString("portal", getIntent().getStringExtra("portal"));
        arguments.putString("source", getIntent().getStringExtra("portal"));
        arguments.putBoolean("online", getIntent().getBooleanExtra("online", false));
        arguments.putBoolean("anim", getIntent().getBooleanExtra("anim", false));
        arguments.putBoolean("withCollection", getIntent().getBooleanExtra("withCollection", false));
        arguments.putBoolean("isFromMine", getIntent().getBooleanExtra("isFromMine", false));
        arguments.putString("ralreLin", getIntent().getStringExtra("ralreLin"));
        fragment.setArguments(arguments);
        transaction.replace(R.id.discover_layout, fragment);
        transaction.commit();
    }


    private void initTitleAndClose() {
        ((TextView) findViewById(R.id.preview_title)).setText(R.string.main_stickers);
        findViewById(R.id.preview_close).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        onBackPressed();
    }

    /**
     * Animates the container background between transparent and common_black_transparent_20 over
     * 250 ms. The fade-in waits 350 ms first, while appear false runs the animator reversed.
     */
    public void animateBackground(boolean appear) {
        View mainView = findViewById(R.id.main_container);
        ObjectAnimator bgColorAnim = ObjectAnimator.ofObject(mainView, "backgroundColor",
                new ArgbEvaluator(),
                getResources().getColor(R.color.transparent),
                getResources().getColor(R.color.common_black_transparent_20));
        if(!appear) {
            bgColorAnim.reverse();
        } else {
            bgColorAnim.setStartDelay(350);
        }

        bgColorAnim.setDuration(250);
        bgColorAnim.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish so the screen slides down on exit, pairing with slide_in_up in
        // onCreate.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    public void onBackPressed() {
        // Starts the background fade-out before the back handling closes the screen.
        animateBackground(false);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the slide-in replaces the default enter animation.
        overridePendingTransition(R.anim.slide_in_up, 0);
        setContentView(R.layout.activity_sticker_preview_style_1);

        online = getIntent().getBooleanExtra("online", false);

        setPageName("StickerPreview");
        // The fade-in starts here but only becomes visible after its 350 ms delay.
        animateBackground(true);
        new PackLoader(this).setStatusBarColor(R.color.transparent);
        setupViews();
        AdManager.getInstance().preload(AdConfig.create("spac1"));
        FloatViewHelper.addFloatView(this);
        HashMap<String, String> logs = new HashMap<>();
        // Missing "isHd" or "isAnim" extras are logged as "-1".
        logs.put("isHd", String.valueOf(getIntent().getIntExtra("isHd", -1)));
        logs.put("isAnim", String.valueOf(getIntent().getIntExtra("isAnim", -1)));
        String portal = getIntent().getStringExtra("portal");
        // The portal is included in the event only when it is "TopicDetail".
        if(StringUtils.equals(portal, "TopicDetail")) {
            logs.put("portal", portal);
        }
        EventTracker.logEventWithParams("StickerPreview_Open", logs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatViewHelper.hideFloat(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatViewHelper.showFloat(this);
    }
}
