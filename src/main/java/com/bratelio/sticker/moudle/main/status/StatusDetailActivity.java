/*
 * Shows a status detail screen by hosting StatusDetailFragment under a closable, transparent title
 * bar. onCreate sets the layout and styles the status bar, then builds the title bar and the
 * fragment and records an open event. The fragment receives the launching intent's "status" and
 * "portal" extras as its arguments.
 */
package com.bratelio.sticker.moudle.main.status;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CustomTitleBar;

import app.analytics.EventTracker;
import app.media.ActivityUiHelper;
import app.status.detail.StatusDetailFragment;
import app.systembar.PackLoader;
import titlebar.TitleBar;

import beldetro.BaseActivity;

import helper.StickerStateUtils;

public class StatusDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_detail);
        // Any exception from status-bar styling is swallowed, so the screen still opens with
        // default system-bar colors.
        try {
            PackLoader statusBarUtil = new PackLoader(this);
            statusBarUtil.setStatusBarColor(R.color.black);
            ActivityUiHelper.applyStatusBarMode(this, false);
        } catch (Exception e) {

        }
        initViews();
        EventTracker.track("StatusDetail_Open");

    }

    private void initViews() {
        setupTitleBar();
        showDetailFragment();
        StickerStateUtils.refresh();
    }

    private void showDetailFragment() {

        StatusDetailFragment fragment = new StatusDetailFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("status", getIntent().getStringExtra("status"));
        // The "portal" extra is forwarded under the key "source"; a missing extra is stored as
        // null.
        bundle.putString("source", getIntent().getStringExtra("portal"));
        fragment.setArguments(bundle);
        // replace removes whatever fragment already occupies fragment_content, so only this new
        // one remains there. commit schedules the change rather than applying it at once.
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commit();
    }


    private void setupTitleBar() {
        CustomTitleBar titleBar = findViewById(R.id.title_bar);

        TitleBar.TitleBarConfig config = new TitleBar.TitleBarConfig.TitleBarConfigBuilder()
                .setBackgroundColor(getResources().getColor(R.color.transparent))
                .setTintColor(getResources().getColor(R.color.white2))
                .setBackListener(this::onCloseClick)
                .setBackIcon(R.drawable.activity_close)
                .setBackVisible(true)
                .build();
        titleBar.setConfig(config);
    }

    /**
     * Bound as the back-icon listener; closing simply finishes the activity.
     */
    private void onCloseClick(View view) {
        finish();
    }

}
