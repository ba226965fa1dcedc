/*
 * Shows a user's profile from a user JSON passed in the intent, drawn edge to edge under a
 * transparent status bar. It builds a title bar with share and more buttons. It also adds a
 * UserDetailFragment that receives all intent extras plus whether the user is blocked. The more
 * menu leads either to reporting, through a result launcher, or to blocking after confirmation.
 * Three things finish the page: blocking, dismissing the blocked-user notice, or the report page
 * returning result code 222.
 */
package com.bratelio.sticker.moudle.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calrolin.common.data.JsonModels;
import com.calrolin.usercenter.User;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.report.ReportPageActivity;
import com.bratelio.sticker.widgets.CustomTitleBar;

import app.analytics.EventTracker;
import beldetro.BaseActivity;
import tracking.EventBuilder;
import helper.UserFollowHelper;
import kotlin.Unit;
import profile.BlockConfirmDialog;
import profile.BlockedUserDialog;
import app.sticker.online.UserDetailFragment;
import app.feed.sheet.MoreActionsDialog;
import titlebar.TitleBar;
import app.media.ShareLinkClicks;
import app.media.ViewUtils;

public class UserDetailActivity extends BaseActivity {
    private User user;
    /**
     * Registered in the constructor, before the activity starts, as the result API requires.
     */
    ActivityResultLauncher<Intent> resultLauncher;
    private String portal;

    public UserDetailActivity() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onResultReceived);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreenMode(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fill);
        // These window flags let the app paint the status bar background itself; with the layout
        // flags and the transparent colour below, content shows through the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The existing visibility flags are kept, and only the two layout flags are added.
        int flagTmp = getWindow().getDecorView().getSystemUiVisibility();
        flagTmp |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flagTmp |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flagTmp);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        Intent intent = getIntent();
        // The page needs the info extra; without it, or when it does not parse into a User, the
        // activity finishes.
        if (intent == null || !(intent.hasExtra("info"))) {
            finish();
            return;
        }
        user = JsonModels.createModel(intent.getStringExtra("info"), User.class);
        portal = intent.getStringExtra("portal");
        if (user == null) {
            finish();
            return;
        }
        // A null or empty portal is logged as Other.
        if (TextUtils.isEmpty(portal)) {
            this.portal = "Other";
        }
        // A user whose id is in the reported set still opens, but is flagged as blocked so the
        // fragment and the notice below can react.
        boolean isBlocked = UserFollowHelper.getReportedUserIds().contains(this.user.getId());
        showUserFragment(isBlocked);
        EventTracker.logEventWithParams("User_Open", EventBuilder.newBuilder()
                .put("portal", String.valueOf(portal))
                .build());
        // A blocked user gets a notice sheet, and dismissing it closes the profile.
        if (isBlocked) {
            BlockedUserDialog sheet = new BlockedUserDialog();
            sheet.setOnDismissAction(this::finishIfAlive);
            sheet.show(getSupportFragmentManager(), "blocked");
        }
    }

    private Unit finishIfAlive() {
        if (!ViewUtils.isActivityDead(this)) {
            finish();
        }
        // Returning Unit lets this method serve as a Kotlin callback whose result type is Unit.
        return Unit.INSTANCE;
    }

    private void setupTitleBar(User user) {
        String userId = user.getId();
        CustomTitleBar titleBar = findViewById(R.id.title_bar);

        TitleBar.ImageMenuItem moreButton = new TitleBar.ImageMenuItem(this, R.drawable.icon_back_more);
        moreButton.setOnClickListener((view) -> showMoreMenu(user, userId, view));
        TitleBar.ImageMenuItem shareButton = new TitleBar.ImageMenuItem(this, R.drawable.icon_tab_share);
        shareButton.setOnClickListener(ShareLinkClicks.dynamicLinkClickListener(this, userId));
        TitleBar.TitleBarConfig.TitleBarConfigBuilder builder = new TitleBar.TitleBarConfig.TitleBarConfigBuilder();
        builder.setTitleColor(getResources().getColor(R.color.titlebar_title_color))
                .setOnBackClickListener(this::onBackClicked)
                .setBackIcon(R.drawable.icon_back_ugc)
                .addMenuItem(shareButton)
                .addMenuItem(moreButton)
                .setBackVisible(true);
        // PGC users get a transparent title bar, and all others get the standard background.
        if (this.user.isPGC()) {
            builder.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else {
            builder.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
        }
        titleBar.setConfig(builder.build());
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void showUserFragment(boolean isBlocked) {
        setupTitleBar(this.user);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        Fragment fragment = new UserDetailFragment();
        CustomTitleBar titleBar = findViewById(R.id.title_bar);
        // Copies every intent extra, including info and portal, then adds the blocked flag for the
        // fragment.
        Bundle args = new Bundle(getIntent().getExtras());
        args.putBoolean("blocked", isBlocked);
        fragment.setArguments(args);
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        fragmentTransaction.commit();
    }


    private Unit reportUser(User user) {
        Intent intent = ReportPageActivity.Companion.createUserIntent(this, user);
        // The report page's result arrives in onResultReceived.
        resultLauncher.launch(intent);
        return Unit.INSTANCE;
    }


    private Unit blockUser(String userId) {
        // Records the block, then closes the profile if the activity is still alive.
        UserFollowHelper.reportUser(userId);
        if (!ViewUtils.isActivityDead(this)) {
            finish();
        }
        return Unit.INSTANCE;
    }

    private Unit showBlockDialog(String id) {
        BlockConfirmDialog dialog = new BlockConfirmDialog();
        // Blocking happens only through the confirm action.
        dialog.setOnConfirmAction(() -> blockUser(id));
        dialog.show(getSupportFragmentManager(), "block");
        return Unit.INSTANCE;
    }

    private void showMoreMenu(User user, String userId, View view) {
        MoreActionsDialog sheet = MoreActionsDialog.Factory.newInstance(false, false, true, true);
        // Report opens the report page, while block first asks for confirmation.
        sheet.setOnReportClick(() -> reportUser(user));
        sheet.setOnBlockClick(() -> showBlockDialog(userId));
        sheet.show(getSupportFragmentManager(), "report");
    }

    private void onResultReceived(final ActivityResult result) {
        // Finishes only on result code 222, and only while the activity is still alive.
        if (result.getResultCode() == 222
                && !ViewUtils.isActivityDead(this)) {
            finish();
        }
    }
}
