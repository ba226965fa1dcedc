/*
 * Hosts TextMakerFragment inside the maker_layout container and hands it the launch Intent's
 * extras. start builds that Intent with text, portal and a ToolsMakerProcess. onCreate sets the
 * layout, pads the container below a translucent status bar and adds the fragment. It then logs an
 * open event tagged with the portal.
 */
package com.bratelio.sticker.moudle.maker.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calrolin.common.utils.DensityUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;

import app.textchoose.TextMakerFragment;
import beldetro.BaseActivity;
import statusbar.StatusBarHelper;
import app.analytics.EventTracker;
import app.analytics.EventParams;

public class TextMakerActivity extends BaseActivity {

    /**
     * Portal and text are copied into the arguments only when non-empty, while process is copied
     * as is, even if null. With no Intent, the fragment gets no arguments.
     */
    private void showMakerFragment() {
        Fragment baseFragment = new TextMakerFragment();
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = new Bundle();
            String portal = intent.getStringExtra("portal");
            String text = intent.getStringExtra("text");
            ToolsMakerProcess process = intent.getParcelableExtra("process");
            if(!TextUtils.isEmpty(portal)){
                bundle.putString("portal", portal);
            }
            if(!TextUtils.isEmpty(text)){
                bundle.putString("text", text);
            }
            bundle.putParcelable("process", process);
            baseFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so the container holds only this fragment.
        fragmentTransaction.replace(R.id.maker_layout,baseFragment);
        fragmentTransaction.commit();
    }


    private void setupLayout() {
        // With a translucent status bar the content would start underneath it, so the container is
        // pushed down by the status bar height.
        if(StatusBarHelper.isTranslucentStatusBar()) {
            View phAdjust = findViewById(R.id.maker_layout);
            phAdjust.setPadding(0, DensityUtils.getStatusBarHeight(this),0,0);
        }
        showMakerFragment();
    }

    @Deprecated
    public static void start(@Nullable Context context, @Nullable String text, @Nullable String portal,@NonNull ToolsMakerProcess process) {
        if(context==null)return;
        Intent starter = new Intent(context, TextMakerActivity.class);
        if(!TextUtils.isEmpty(text)) {
            starter.putExtra("text", text);
        }
        starter.putExtra("portal", portal);
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra("process", process);
        ContextCompat.startActivity(context, starter, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_maker);

        // Runs after setContentView because it looks up maker_layout in that layout.
        setupLayout();
        Intent intent = getIntent();
        String portal = intent.getStringExtra("portal");
        // "Unknown" is used only for the analytics event; the fragment still receives no portal.
        if(TextUtils.isEmpty(portal)){
            portal = "Unknown";
        }
        EventTracker.logEventWithParams("TextMaker_Open", new EventParams().setPortal(portal));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
