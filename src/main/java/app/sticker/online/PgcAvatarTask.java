/*
 * Runs once the PGC background image has been set and makes both mask views visible. UserInfoTask
 * hides the first mask before starting the load, so that mask comes back only when an image
 * arrives.
 */
package app.sticker.online;

import android.view.View;

import logging.Logger;

import task.UiTask;

class PgcAvatarTask extends UiTask {
    final AvatarLoadListener avatarLoadListener;

    @Override
    public void execute() {
        Logger.debug("User.Detail.Fragment", "pgc avatar load success");
        if (avatarLoadListener.userInfoTask.fragment.pgcCustomBgMask != null) {
            avatarLoadListener.userInfoTask.fragment.pgcCustomBgMask.setVisibility(View.VISIBLE);
        }
        if (avatarLoadListener.userInfoTask.fragment.pgcCustomBgMask1 != null) {
            avatarLoadListener.userInfoTask.fragment.pgcCustomBgMask1.setVisibility(View.VISIBLE);
        }
    }

    PgcAvatarTask(AvatarLoadListener avatarLoadListener) {
        this.avatarLoadListener = avatarLoadListener;
    }
}
