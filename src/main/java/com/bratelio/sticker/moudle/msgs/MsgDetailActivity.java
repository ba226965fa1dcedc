/*
 * Shows MessageDetailFragment under a light-styled title bar titled with the messages string. It
 * uses the shared activity_common layout and logs an open event on creation.
 */
package com.bratelio.sticker.moudle.msgs;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CustomTitleBar;

import app.msgdetail.MessageDetailFragment;
import beldetro.BaseActivity;
import titlebar.TitleBar.TitleBarConfig;
import titlebar.TitleBar.TitleBarConfig.TitleBarConfigBuilder;
import app.analytics.EventTracker;

public class MsgDetailActivity extends BaseActivity {
    private void setupTitleBar() {
        CustomTitleBar titleBar = findViewById(R.id.title_bar);
        TitleBarConfig config = new TitleBarConfigBuilder()
                .setBackgroundColor(getResources().getColor(R.color.titlebar_bg))
                .setTitleColor(getResources().getColor(R.color.titlebar_title_color))
                .setBackListener(this::onBackClick).setBackIcon(R.drawable.thin_back)
                .setLightStyle(true)
                .build();
        titleBar.setConfig(config);
        titleBar.setTitle(getString(R.string.main_msg));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Needs setContentView first, since it finds title_bar and fragment_content in that
        // layout.
        initContent();
        EventTracker.logEvent("MsgDetail_Open");
    }

    private void initContent() {
        setupTitleBar();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace keeps a single fragment in fragment_content.
        transaction.replace(R.id.fragment_content, new MessageDetailFragment());
        transaction.commit();
    }

    /**
     * The title bar's back icon finishes the activity directly, without going through
     * onBackPressed.
     */
    private void onBackClick(View view) {
        finish();
    }
}
