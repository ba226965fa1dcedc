/*
 * Shows TagListFragment under a light title bar in the activity_common layout and logs an open
 * event. showTagList sets up the title bar and then adds the fragment. It keeps a reference so
 * releaseFragment can later remove that fragment explicitly.
 */
package com.bratelio.sticker.moudle.stickers;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CustomTitleBar;

import app.feed.sheet.TagListFragment;
import beldetro.BaseActivity;
import titlebar.TitleBar.TitleBarConfig;
import app.analytics.EventTracker;

public class StickerTagListActivity extends BaseActivity {
    /**
     * Non-null from showTagList until releaseFragment drops it.
     */
    private TagListFragment tagListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        EventTracker.logEvent("StickerTagList_Open");
        showTagList();
    }

    private void setupTitleBar() {
        CustomTitleBar titleBar = findViewById(R.id.title_bar);
        TitleBarConfig config = new TitleBarConfig.TitleBarConfigBuilder()
                .setBackgroundColor(getResources().getColor(R.color.titlebar_bg))
                .setTitleColor(getResources().getColor(R.color.titlebar_title_color))
                .setBackListener(this::onBackClick).setBackIcon(R.drawable.thin_back)
                .setLightStyle(true)
                .build();
        titleBar.setConfig(config);
        titleBar.setTitle(getString(R.string.sticker_tags_title));
    }

    private void showTagList() {
        setupTitleBar();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        tagListFragment = new TagListFragment();
        transaction.replace(R.id.fragment_content, tagListFragment);
        transaction.commit();
    }

    @Override
    protected void releaseFragment() {
        super.releaseFragment();
        // The null check makes repeat calls do nothing once the fragment has been removed.
        if(tagListFragment == null) return;

        // The removal is committed as its own transaction before the reference is cleared.
        getSupportFragmentManager().beginTransaction()
                .remove(tagListFragment)
                .commit();
        tagListFragment = null;
    }

    private void onBackClick(View view) {
        finish();
    }
}
