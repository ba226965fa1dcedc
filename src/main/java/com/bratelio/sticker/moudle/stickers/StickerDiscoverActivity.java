/*
 * Shows StickerMainFragment inside discover_layout, below a dark-styled title bar with the accent
 * color as background and the discover title. The layout is set before initViews because both of
 * its steps look up views in it. The back icon finishes the activity.
 */
package com.bratelio.sticker.moudle.stickers;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CustomTitleBar;

import app.feed.sheet.StickerMainFragment;
import beldetro.BaseActivity;
import titlebar.TitleBar.TitleBarConfig;

public class StickerDiscoverActivity extends BaseActivity {

    private CustomTitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_discover);

        initViews();
    }

    private void initViews() {
        setupTitleBar();
        showDiscoverFragment();
    }

    private void showDiscoverFragment() {
        Fragment fragment = new StickerMainFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace keeps discover_layout holding one fragment, unlike other screens that use
        // fragment_content.
        fragmentTransaction.replace(R.id.discover_layout, fragment);
        fragmentTransaction.commit();
    }

    private void setupTitleBar() {
        titleBar = findViewById(R.id.main_title);
        TitleBarConfig config = new TitleBarConfig.TitleBarConfigBuilder()
                .setBackgroundColor(getResources().getColor(R.color.colorAccent))
                .setTitleColor(getResources().getColor(R.color.white))
                .setBackListener(this::onBackClick).setBackIcon(R.drawable.back)
                .setDarkStyle(true)
                .build();
        titleBar.setConfig(config);
        titleBar.setTitle(getString(R.string.discover));
    }

    private void onBackClick(View view) {
        finish();
    }
}
