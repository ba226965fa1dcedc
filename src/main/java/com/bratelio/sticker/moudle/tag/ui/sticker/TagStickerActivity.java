/*
 * Opens a page listing stickers for one tag. start() packs the tag, title and source into an
 * intent. onCreate then sets up the title bar and hands every intent extra to a
 * TagStickerFragment. A page opened without a tag finishes at once, and opening is logged for
 * analytics.
 */
package com.bratelio.sticker.moudle.tag.ui.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CustomTitleBar;

import app.analytics.EventTracker;
import beldetro.BaseActivity;
import tracking.EventBuilder;
import logging.Logger;
import multitag.TagStickerFragment;
import titlebar.TitleBar;
import app.media.StringUtils;

public class TagStickerActivity extends BaseActivity {
    public static void start(Context context, String channelTitle, String channelTag, String from) {
        try {
            Intent intent = new Intent(context, TagStickerActivity.class);
            intent.putExtra("portal", from);
            intent.putExtra("title", channelTitle);
            intent.putExtra("tag", channelTag);
            // Starting an activity from a context that is not an Activity, such as an application
            // context, requires NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Bundle bundle = new Bundle();
            ContextCompat.startActivity(context, intent, bundle);
        } catch (Exception e) {
            Logger.log("TagSticker", e.getMessage());
        }
    }

    private void setupTitleBar(String title) {
        CustomTitleBar titleBar = findViewById(R.id.title_bar);
        //通过TitleBarConfig.TitleBarConfigBuilder类建造Titlebar
        TitleBar.TitleBarConfig titleBarconfig = new TitleBar.TitleBarConfig.TitleBarConfigBuilder()
                .setBackgroundColor(getResources().getColor(R.color.titlebar_bg))
                .setTitleColor(getResources().getColor(R.color.titlebar_title_color))
                .setOnBackClickListener(this::onTagBackClicked)
                .setBackIcon(R.drawable.thin_back)
                .setBackVisible(true)
                .build();
        titleBar.setConfig(titleBarconfig);
        // A null or empty title falls back to the app name.
        titleBar.setTitle(StringUtils.isEmpty(title) ? getString(R.string.app_name) : title);
    }

    private void showTagFragment(final String title) {
        setupTitleBar(title);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        Fragment fragment = new TagStickerFragment();
        // Copies all extras, including tag, title and portal, into the fragment's arguments;
        // extras cannot be null here because onCreate already found the tag extra.
        Bundle args = new Bundle(getIntent().getExtras());
        fragment.setArguments(args);
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        fragmentTransaction.commit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        Intent intent = getIntent();
        // Without a tag there is nothing to list, so the page closes before any view is set up.
        if (intent == null || !(intent.hasExtra("tag"))) {
            finish();
            return;
        }
        // This reads "portal", the key start() sets, so TagStickers_Open is logged for
        // intents that put "list_header" under that key.
        String from = intent.getStringExtra("portal");
        String channelTag = intent.getStringExtra("tag");
        showTagFragment(intent.getStringExtra("title"));
        // STag_Open is logged on every open, while the tag-specific event below is logged for only
        // one portal.
        EventTracker.logEvent("STag_Open");
        if ("list_header".equals(from)) {
            EventTracker.logEventWithParams("TagStickers_Open", EventBuilder.of("tag", channelTag));
        }
    }

    private void onTagBackClicked(View view) {
        finish();
    }
}
