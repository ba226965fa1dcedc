/*
 * Sets the action bar background from the app bar's scroll position: transparent white at rest,
 * opaque white when fully collapsed, and white with a proportional alpha in between.
 */
package app.sticker.online;

import com.google.android.material.appbar.AppBarLayout;

import app.media.ColorUtils;

import task.UiTask;

class ToolbarColorTask extends UiTask {
    final OffsetListener offsetListener;
    final int offset;
    final AppBarLayout layout;

    @Override
    public void execute() {
        if (offset == 0) {
            // scrollState holds the endpoint last applied (0 at rest, 1 collapsed), so repeated
            // callbacks at the same endpoint skip setBackgroundColor.
            if (offsetListener.scrollState != 0) {
                offsetListener.scrollState = 0;
                offsetListener.userInfoTask.fragment.actionBarView.setBackgroundColor(0x00FFFFFF);
            }
        } else if (Math.abs(offset) >= layout.getTotalScrollRange()) {
            if (offsetListener.scrollState != 1) {
                offsetListener.scrollState = 1;
                offsetListener.userInfoTask.fragment.actionBarView.setBackgroundColor(0xFFFFFFFF);
            }
        } else {
            // This branch is reached only when 0 < |offset| < range, so the divisor is never zero.
            // For example, offset -100 with range 400 gives 63.75, which is cast to alpha 63.
            float offsetAlpha = Math.abs(offset) * 255f / (float)layout.getTotalScrollRange();
            offsetListener.userInfoTask.fragment.actionBarView.setBackgroundColor(ColorUtils.INSTANCE.colorWithAlpha((int)offsetAlpha, "FFFFFF"));
        }
    }

    ToolbarColorTask(OffsetListener offsetListener, int offset, AppBarLayout layout) {
        this.offsetListener = offsetListener;
        this.offset = offset;
        this.layout = layout;
    }
}
