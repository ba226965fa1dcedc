/*
 * Handles the result of a login dialog opened from the follow button. Only LOGIN_RETURN_MINE_TAG
 * counts as success: it follows the viewed user if the account doesn't already follow them, then
 * re-renders the profile.
 */
package app.sticker.online;

import logging.Logger;

import helper.UserFollowHelper;

import task.UiTask;

class LoginReturnTask extends UiTask {
    final LoginCallback loginCallback;
    final String result;

    @Override
    public void execute() {
        Logger.debug("User.Detail.Fragment", "result: " + result);
        if (result.equals("LOGIN_RETURN_MINE_TAG")) {
            Logger.debug("User.Detail.Fragment", "Login success");
            // The isFollowing check keeps the toggle from unfollowing a user the account already
            // follows.
            if (!UserFollowHelper.isFollowing(loginCallback.userInfoTask.fragment.user)) {
                String portal = loginCallback.userInfoTask.fragment.user.isPGC() ? "VUserDetail" : "UserDetail";
                UserFollowHelper.toggleFollow(loginCallback.userInfoTask.fragment.user, portal);
            }
            loginCallback.userInfoTask.fragment.showUserInfo();
        }
    }

    LoginReturnTask(LoginCallback loginCallback, String result) {
        this.loginCallback = loginCallback;
        this.result = result;
    }
}
