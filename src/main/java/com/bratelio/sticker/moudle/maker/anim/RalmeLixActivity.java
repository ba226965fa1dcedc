/*
 * Opens a full-screen sticker maker that hosts RalmeLixFragment. It turns one of several sticker
 * types into a source path plus an optional template id, edit id, tags, classification and text
 * material, all passed as intent extras. launch builds the intent and chooses between a
 * result-returning start and a plain start. onCreate reads the same extra keys back and hands them
 * to RalmeLixFragment.newInstance. Keyboard visibility then toggles the fragment's edit mode, and
 * back presses reach the fragment before the exit dialog.
 */
package com.bratelio.sticker.moudle.maker.anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.telrelin.RalmeLixFragment;
import app.analytics.EventTracker;
import app.media.ActivityUiHelper;
import app.media.CollectionUtils;
import app.media.ImageLoader;
import app.media.StringUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.MineLocalSticker;
import com.bratelio.sticker.moudle.maker.Material;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.pojo.MixSticker;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.VirtualSticker;
import com.bratelio.sticker.pojo.WASticker;

import beldetro.BaseActivity;

import app.ralmelix.ExitConfirmDialog;

import logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.AppContext;

import kotlin.Unit;

import app.media.KeyboardUtils;

import app.analytics.EventParams;

/**
 * Hosts RalmeLixFragment. Back presses go to the fragment first, then to a confirm dialog.
 */
public class RalmeLixActivity extends BaseActivity {
    private final String TAG = "RalmeLixActivity";
    /**
     * This is set once in onCreate and used by the back and keyboard handlers, both of which check
     * for null first.
     */
    private RalmeLixFragment makerFragment;

    /**
     * Holds the "portal" extra, which is logged and sent with the open event.
     */
    private String portal;
    /**
     * Wraps super.onBackPressed in a Unit-returning method so it can serve as the
     * confirm-dialog callback.
     */
    private Unit superBackPressed() {
        super.onBackPressed();
        return Unit.INSTANCE;
    }
    /**
     * Edit mode follows the keyboard: showing it enables editing and hiding it disables editing.
     */
    private void onKeyboardChanged(boolean show) {
        if (makerFragment != null) {
            makerFragment.setEditEnabled(show);
        }
    }

    @Deprecated
    public static void launch(Context context, Fragment parent, Object item, String classification, String portal, List<String> tags,
                              ToolsMakerProcess process) {
        // A null tag list becomes empty, so the isEmpty check below simply skips the "tags" extra.
        if (tags == null) tags = Collections.emptyList();

        // A null item, or one of a type not handled below, leaves all four values null, so the
        // maker opens with a null path.
        String path = null;
        String templateId = null;
        String editId = null;
        Material text = null;
        if (item instanceof OnlineSticker) {
            OnlineSticker sticker = (OnlineSticker) item;
            templateId = sticker.getTemplateId();
            editId = sticker.getId();
            path = sticker.getOriginal();
        } else if (item instanceof VirtualSticker) {
            path = ((VirtualSticker) item).getPath();
        } else if (item instanceof MixSticker) {
            MixSticker sticker = (MixSticker) item;
            path = sticker.getSourceOriginal();
            editId = sticker.getOnlineId();
            text = sticker.getMaterial();
        }else if (item instanceof WASticker) {
            WASticker sticker = (WASticker) item;
            path = "file://" + sticker.getPath();
            editId = sticker.getInternalFileName().replace(".webp", "");
        } else if (item instanceof SimpleSticker) {
            SimpleSticker simpleSticker = (SimpleSticker) item;
            path = simpleSticker.getUri().toString();
        } else if (item instanceof MineLocalSticker) {
            MineLocalSticker localSticker = (MineLocalSticker) item;
            path = localSticker.getPath();
        }
        Intent intent = new Intent(context, RalmeLixActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("portal", portal);
        // Optional values are added only when non-empty, so onCreate's getStringExtra returns null
        // for any that were skipped.
        if (!StringUtils.isEmpty(templateId)) {
            intent.putExtra("template_id", templateId);
        }
        if (!StringUtils.isEmpty(editId)) {
            intent.putExtra("edit_id", editId);
        }
        if (!CollectionUtils.isEmpty(tags)) {
            intent.putStringArrayListExtra("tags", new ArrayList<>(tags));
        }
        if (!StringUtils.isEmpty(classification)) {
            intent.putExtra("classification", classification);
        }
        if (text != null) {
            intent.putExtra("anim_maker_text", (Serializable) text);
        }
        // The process is always attached and is read back in onCreate with getParcelableExtra.
        intent.putExtra("process", process);
        // Start for a result only when the process asks for it and an activity can receive it
        if (process.hasFlag(1) && context instanceof Activity) {
            // With a parent fragment, the result for request code 100101 is delivered to that
            // fragment's onActivityResult instead of the activity's.
            if (parent != null) {
                parent.startActivityForResult(intent, 100101);
            } else {
                ((Activity) context).startActivityForResult(intent, 100101);
            }
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back. Only if it does not consume the press
        // does the confirm dialog appear, and the activity's own back handling runs when that
        // dialog is dismissed.
        if (makerFragment != null && makerFragment.onBackPressed()) {
            return;
        }
        ExitConfirmDialog.show(getSupportFragmentManager()).setOnDismissListener(() -> { superBackPressed(); return Unit.INSTANCE; });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Image loading is set up before setContentView inflates the maker layout.
        ImageLoader.initFrescoDefault(AppContext.get());
        setContentView(R.layout.activity_anim_maker);
        Window window = getWindow();
        // Clearing translucent status and adding the system-bar background flag let
        // setStatusBarColor take effect, and the layout flags extend content under the now
        // transparent status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        ActivityUiHelper.setStatusBarMode(this, true);
        String path = getIntent().getStringExtra("path");
        portal = getIntent().getStringExtra("portal");
        Logger.debug(TAG, "portal is " + portal);
        String templateId = getIntent().getStringExtra("template_id");
        String classification = getIntent().getStringExtra("classification");
        // launch never sets bg_id, so it arrives null from that path.
        String bgId = getIntent().getStringExtra("bg_id");
        String editId = getIntent().getStringExtra("edit_id");
        Material material = (Material) getIntent().getSerializableExtra("anim_maker_text");
        ToolsMakerProcess process = getIntent().getParcelableExtra("process");
        // Tags start as an empty list and are filled only when the extra exists, so the fragment
        // never receives null.
        List<String> tags = new ArrayList<>();
        if (getIntent().hasExtra("tags")) {
            tags.addAll(getIntent().getStringArrayListExtra("tags"));
        }
        makerFragment = RalmeLixFragment.newInstance(path, templateId, tags, editId, material, bgId, classification, portal, process);
        // commitNow attaches the fragment synchronously, so makerFragment is in place before the
        // keyboard observer registered below can call into it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, makerFragment).commitNow();
        EventTracker.trackEventWithParams("DIYMaker_Open", new EventParams().setPortal(portal));
        KeyboardUtils.observeKeyboard(this, v -> { onKeyboardChanged(v); return Unit.INSTANCE; });
    }


}
