/*
 * Keeps the follow and report lists as local string sets in Prefs and mirrors follow changes to
 * the server through SyncCoordinator. toggleFollow reads the current state with isFollowing, flips
 * it in the follow_users set, syncs, and logs a click event. reportUser only adds to
 * report_user_ids locally.
 */
package helper;

import com.calrolin.usercenter.User;
import com.calrolin.usercenter.UserManager;

import app.analytics.EventTracker;
import app.media.StringUtils;
import app.session.Prefs;
import app.sticker.api.SyncCoordinator;
import logging.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UserFollowHelper {
    public static void toggleFollow(User user, String portal) {
        if (user == null || StringUtils.isEmpty(user.getId())) {
            return;
        }
        Logger.info("UserHelper", "user=>" + UserManager.getInstance().getUserId() + " follow user=" + user.getId());
        // The state before the toggle decides both the sync call and the event: not followed gives
        // User_Follow_Click, followed gives User_UnFollow_Click.
        boolean followed = isFollowing(user);
        if (!followed) {
            Prefs.get().addToSet("follow_users", user.getId());
            SyncCoordinator.syncFollow(user.getId());
        } else {
            Prefs.get().removeFromSet("follow_users", user.getId());
            SyncCoordinator.syncUnfollow(user.getId());
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("portal", portal);
        String eventName = "User_" + (!followed ? "Follow" : "UnFollow") + "_Click";
        EventTracker.logEventWithParams(eventName, params);
    }

    /**
     * Works like the User overload, keyed directly by id.
     */
    public static void toggleFollow(String userId, String portal) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        Logger.info("UserHelper", "user=>" + UserManager.getInstance().getUserId() + " follow user=" + userId);
        boolean followed = isFollowing(userId);
        if (!followed) {
            Prefs.get().addToSet("follow_users", userId);
            SyncCoordinator.syncFollow(userId);
        } else {
            Prefs.get().removeFromSet("follow_users", userId);
            SyncCoordinator.syncUnfollow(userId);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("portal", portal);
        String eventName = "User_" + (!followed ? "Follow" : "UnFollow") + "_Click";
        EventTracker.logEventWithParams(eventName, params);
    }

    public static boolean isFollowing(User user) {
        if (user == null || StringUtils.isEmpty(user.getId())) {
            return false;
        }

        return Prefs.get().contains("follow_users", user.getId());
    }

    public static boolean isFollowing(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return false;
        }

        return Prefs.get().contains("follow_users", userId);
    }

    /**
     * Returns true for any non-empty id, whether or not it was already reported; nothing is sent
     * to the server.
     */
    public static boolean reportUser(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return false;
        }
        Prefs.get().addToSet("report_user_ids", userId);
        return true;
    }

    /** The ids in the local "follow_users" set that toggleFollow keeps. */
    public static List<String> getFollowedUserIds() {
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
        // remove ids through it.
        return Arrays.asList(Prefs.get().getStringArray("follow_users"));
    }

    /**
     * Returns the same kind of fixed-size list as getFollowedUserIds, over the report_user_ids
     * set.
     */
    public static List<String> getReportedUserIds() {
        return Arrays.asList(Prefs.get().getStringArray("report_user_ids"));
    }
}
