/*
 * Shows DesignerFragment under a light title bar and lets that fragment veto back navigation. The
 * fragment is kept in a field so onBackPressed can ask it first. The title bar's back icon also
 * goes through onBackPressed, so the icon and the system back follow the same rule.
 */
package com.bratelio.sticker.moudle.preset;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CustomTitleBar;

import app.designer.BaseFragment;
import app.designer.DesignerFragment;
import beldetro.BaseActivity;
import titlebar.TitleBar.TitleBarConfig;
import app.analytics.EventTracker;

public class PresetActivity extends BaseActivity {
    /**
     * Set in showDesignerFragment; while it is null, back always proceeds.
     */
    private BaseFragment designerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initViews();
        EventTracker.logEvent("Preset_Design_Open");
    }

    private void initViews() {
        setupTitleBar();
        showDesignerFragment();
    }

    private void showDesignerFragment() {
        designerFragment = new DesignerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, designerFragment);
        transaction.commit();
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
        titleBar.setTitle(getString(R.string.designer_title));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A true result from shouldCloseOnBack means the fragment took the back press, so the
        // activity stays open.
        boolean intercept = designerFragment!=null && designerFragment.shouldCloseOnBack();
        if(!intercept) {
            super.onBackPressed();
        }
    }
}
