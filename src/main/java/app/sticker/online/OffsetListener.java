/*
 * Passes each AppBarLayout offset change to a ToolbarColorTask, which fades the action bar.
 * scrollState is shared with those tasks and starts at 0.
 */
package app.sticker.online;

import com.google.android.material.appbar.AppBarLayout;

import com.calrolin.common.utils.ThreadUtils;

class OffsetListener implements AppBarLayout.OnOffsetChangedListener {
    int scrollState;
    final UserInfoTask userInfoTask;

    OffsetListener(UserInfoTask userInfoTask) {
        this.userInfoTask = userInfoTask;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        ThreadUtils.runOnUi(new ToolbarColorTask(this, verticalOffset, appBarLayout), 0L, 0L);
    }
}
