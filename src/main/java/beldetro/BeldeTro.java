/*
 * Static entry points that open the app's screens: packs, stickers, bookmarks, users and follow
 * lists, deep links, external URLs and same-app actions. Many build an explicit Intent with
 * FLAG_ACTIVITY_NEW_TASK and a portal extra, start it, and only log any failure. Pack and sticker
 * detail opens pass objects through AppContext and record the intent so openLastIntent can replay
 * it. They skip the start when shouldBlockPreview reports a block. Id-based opens run on
 * ThreadUtils tasks and resolve the object before handing off to the object-based methods.
 */
package beldetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.config.RemoteConfigManager;
import app.media.StringUtils;
import app.media.UriUtils;
import app.session.Prefs;
import app.sticker.api.BookmarkApiHelper;
import app.sticker.api.OnlinePackApi;
import com.calrolin.common.data.JsonModels;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.User;
import com.bratelio.sticker.moudle.detail.StylePackDetailsActivity;
import com.bratelio.sticker.moudle.detail.topic.PackDetailTopicActivity;
import com.bratelio.sticker.moudle.main.StyleActivity;
import com.bratelio.sticker.moudle.main.bookmark.BookmarkDetailActivity;
import com.bratelio.sticker.moudle.main.style.bookmark.StyleBookmarkDetailActivity;
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailPreLoadData;
import com.bratelio.sticker.moudle.user.UserDetailActivity;
import com.bratelio.sticker.moudle.user.follow.UserFollowActivity;
import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.MixSticker;
import com.bratelio.sticker.pojo.OnlineBookmark;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.StickerPack;

import ui.ProgressHelper;
import helper.StickerStateUtils;
import logging.Logger;
import core.AppContext;
import task.Task2;
import tasks.Task3;
import splash.StateReporter;

public class BeldeTro {

    /**
     * Returns null when nothing is stored under "last_intent" or when the stored value is not an
     * Intent.
     */
    private static Intent getLastIntent() {
        Object o = AppContext.get("last_intent");
        if (o instanceof Intent) {
            return (Intent) o;
        }
        return null;
    }

    private static final String TAG="BeldeTro";


    /**
     * Package-private so that OpenStickerDetailTask can record its intent; each call replaces the
     * previous one.
     */
    static void saveLastIntent(Intent intent) {
        AppContext.put("last_intent", intent);
    }

    /**
     * A null bookmark is ignored. The bookmark travels as JSON in "bookmark_info", and any start
     * failure is only logged.
     */
    public static void openBookmark(@NonNull Context context, OnlineBookmark bookmark,String portal) {
        if (bookmark==null){
            return;
        }
        try {
            Intent intent = new Intent(context, StyleBookmarkDetailActivity.class);
            intent.putExtra("portal", portal);
            intent.putExtra("bookmark_info", bookmark.toJson());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context, intent, new Bundle());
        } catch (Throwable e) {
            Logger.debug(TAG, "openCollections : "+e.getMessage());
        }
    }

    /**
     * Replays the intent last recorded by a detail open, including one that shouldBlockPreview
     * stopped. With none stored it does nothing, and start failures are not caught here.
     */
    public static void openLastIntent(Context context) {
        Intent intent = getLastIntent();
        if (intent != null) {
            ContextCompat.startActivity(context, intent, new Bundle());
        }
    }

    /**
     * Sets the "i_am_a_robot" preference once the stored "robot_open_count_total" count exceeds
     * the remote-config robot limit; a limit of zero or less turns the check off. For example,
     * with a limit of 500 a count of 501 sets the flag, while a count of 500 does not.
     */
    private static void markRobotIfOverused() {
        long limit = RemoteConfigManager.getInstance().getRobotLimit();
        if (limit <= 0) {
            return;
        }
        long total = Prefs.getInstance().getCount("robot_open_count_total", 1800000);
        if (total > limit) {
            Prefs.getInstance().put("i_am_a_robot", true);
        }
    }

    /**
     * The pack object is put into AppContext under "trans_pack_data", and the intent carries only
     * that key, so any object type can be passed. Each call overwrites the same slot. A null
     * context falls back to the application context.
     */
    public static void openPackDetail(Context context, Object pack, String preLoadData, String portal) {
        try {
            if (context == null) {
                context = AppContext.getContext();
            }
            Intent intent = new Intent(context, StylePackDetailsActivity.class);
            AppContext.put("trans_pack_data", pack);
            intent.putExtra("trans_pack", "trans_pack_data");
            intent.putExtra("trans_pack_portal", portal);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(preLoadData)) {
                intent.putExtra("TRANS_OBJ_PRE_LOCAL_ID", preLoadData);
            }

            // The intent is recorded before the block check, so a blocked open can still be
            // replayed later by openLastIntent. The preview count rises only when the screen is
            // actually started.
            saveLastIntent(intent);
            if (shouldBlockPreview()) {
                return;
            }
            ContextCompat.startActivity(context, intent, new Bundle());
            Prefs.getInstance().increment("pack_detail_preview_count");
        } catch (Throwable e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * Behaves like openPackDetail, plus an "isOpenAdd" extra when add is true.
     */
    public static void openPackDetailWithAdd(Context context, Object pack, String preLoadData, String portal, boolean add) {
        try {
            if (context == null) {
                context = AppContext.getContext();
            }
            Intent intent = new Intent(context, StylePackDetailsActivity.class);
            AppContext.put("trans_pack_data", pack);
            intent.putExtra("trans_pack", "trans_pack_data");
            intent.putExtra("trans_pack_portal", portal);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(preLoadData)) {
                intent.putExtra("TRANS_OBJ_PRE_LOCAL_ID", preLoadData);
            }
            if (add){
                intent.putExtra("isOpenAdd","openAdd");
            }
            saveLastIntent(intent);
            if (shouldBlockPreview()) {
                return;
            }
            ContextCompat.startActivity(context, intent, new Bundle());
            Prefs.getInstance().increment("pack_detail_preview_count");
        } catch (Throwable e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * Unlike the other pack opens, this one uses its own AppContext key and skips both the
     * last-intent record and the block check. It also lets start failures propagate.
     */
    public static void openPackTopic(@NonNull Context context, OnlineStickerPack pack,String portal) {
        if (pack==null){
            return;
        }

        Intent intent = new Intent(context, PackDetailTopicActivity.class);
        AppContext.put("trans_pack_topic",pack);
        intent.putExtra("trans_pack_portal",portal);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Empty links are ignored. Otherwise the link is normalised, parsed and shown in a chooser
     * titled dialogTitle, and any exception is logged.
     */
    public static void openUrl(Context context, String link, String dialogTitle) {
        try {
            if (StringUtils.isEmpty(link)) return;

            link = UriUtils.normalizeUrl(link);

            Uri uri = UriUtils.parse(link);
            context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                    uri), dialogTitle));
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }
    }

    /**
     * The user is serialised to JSON under "info", and isValidUser goes into "valid".
     */
    public static void openUserDetail(Context context, User user, String portal,boolean isValidUser) {
        try {
            Intent intent = new Intent(context, UserDetailActivity.class);
            intent.putExtra("info", JsonModels.model2Json(user));
            intent.putExtra("valid",isValidUser);
            intent.putExtra("portal", portal);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context,intent,new Bundle());
        } catch (Throwable e) {
            Logger.error(TAG, "open failed: ",e);
        }
    }

    /**
     * Opens the in-app screen that answers action for uri, with args and "arch" as extras.
     * Nothing opens when no screen of this app answers it.
     */
    public static void placeholder(Context context, String action, Uri uri, String arch, Bundle args) {
        Intent intent = new Intent(action, uri);
        intent.setPackage(context.getPackageName());
        intent.putExtras(args);
        intent.putExtra("arch", arch);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; when
        // started from an Activity, the new screen joins that activity's task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ContextCompat.startActivity(context, intent, null);
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * Runs on a ThreadUtils task with a progress indicator shown around the blocking load; the
     * finally block dismisses it even when the load throws. A loaded bookmark opens the detail
     * screen directly; otherwise BookmarkDetailActivity is started with only the id.
     */
    public static void openBookmarkById(Context context, String bookmarkId, String portal) {
        ThreadUtils.runDelayed(new Task2() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(bookmarkId))return;
                try{
                    ProgressHelper.show(context);

                    OnlineBookmark bookmark;
                    try {
                        bookmark=BookmarkApiHelper.INSTANCE.loadOnlineBookmarkInfoBlocking(bookmarkId);
                    } finally {
                        ProgressHelper.dismiss();
                    }
                    if (bookmark == null ) {
                        BookmarkDetailActivity.start(context,bookmarkId, portal);
                    }else{
                        BeldeTro.openBookmark(context,bookmark, portal);
                    }
                }catch (Throwable e){
                    Logger.logThrowable(TAG, e);
                }

            }
        }, 0L);

    }

    /**
     * Null links are dropped, and nothing happens when the caller is already a StyleActivity.
     * Otherwise StyleActivity is started with the Uri in "deep_link".
     */
    public static void openDeepLink(Context context, Uri deepLink, String portal) {
        ThreadUtils.runDelayed(new Task2() {
            @Override
            public void run() {
                if (deepLink==null){
                    return;
                }
                if(context instanceof StyleActivity){
                    return;
                }

                try {
                    deepLink.getQueryParameter("path");
                    Intent intent = new Intent(context, StyleActivity.class);
                    intent.putExtra("deep_link", deepLink);
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ContextCompat.startActivity(context, intent, new Bundle());
                } catch (Exception e) {
                    Logger.debug(TAG, e.getMessage());
                }
            }
        }, 0L);
    }

    /**
     * Only StickerPack and OnlineStickerPack objects are opened; anything else, including null, is
     * dropped before openPackDetail runs.
     */
    public static void openStickerPack(Context context, Object pack, String portal) {
        ThreadUtils.runScheduled(new Task3() {
            @Override
            public void execute() {
                if (!(pack instanceof StickerPack) && !(pack instanceof OnlineStickerPack)) {
                    return;
                }
                BeldeTro.openPackDetail(context, pack, null, portal);
            }
        }, 0L, 0L);
    }


    /**
     * Looks for a local pack first and loads the online pack info only when no local pack exists;
     * if the online load returns null, nothing opens. A null context falls back to the application
     * context.
     */
    public static void openPackById(Context context, String packId, String portal) {
        ThreadUtils.runDelayed(new Task2() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(packId)) {
                    return;
                }

                Logger.debug(TAG, "openPack " + packId);

                Context packContext = context;
                if (packContext == null) {
                    packContext = AppContext.getContext();
                }

                StickerPack pack = PackFileUris.getLocalPack(packContext, packId);
                if (pack != null) {
                    openStickerPack(packContext, pack, portal);
                    return;
                }

                OnlineStickerPack packInfo = OnlinePackApi.loadPackInfoWithCache(packId, 10000L);
                if (packInfo == null) {
                    return;
                }

                Logger.debug(TAG, "openPack " + packInfo.getIdentifier());

                openStickerPack(packContext, packInfo, portal);
            }
        }, 0L);
    }

    /**
     * Without a current activity there is no block. The result is reported to StateReporter either
     * way before it is returned.
     */
    static boolean shouldBlockPreview() {
        BaseActivity activity = CurrentActivityProvider.getCurrent();
        boolean robot = false;
        if (activity != null) {
            robot = StickerStateUtils.shouldBlock(activity);
        }
        StateReporter.report(robot);
        return robot;
    }

    /**
     * Package-private hook so that OpenStickerDetailTask can run the overuse check before each
     * sticker open.
     */
    static void runRobotCheck() {
        markRobotIfOverused();
    }

    /**
     * All the work happens in an OpenStickerDetailTask scheduled with no delay.
     */
    public static void openStickerDetail(Context context, String stickerId, String source, String module, boolean onlineCheck, String portal, StickerDetailPreLoadData preLoadData,int hdFlag,int isGif,MixSticker mixSticker) {
        ThreadUtils.runDelayed(new OpenStickerDetailTask( stickerId,  onlineCheck,  context,  portal,  preLoadData, mixSticker,source,hdFlag,isGif, module), 0L);
    }

    public static void openStickerWithOptions(Context context, String packId, Uri stickerUri, String identifier, @Nullable Bundle activityOptionsCompat) {
    }


    /**
     * Opens the user screen with valid set to false.
     */
    public static void openUser(Context context, User user, String portal) {
        openUserDetail(context,user,portal,false);
    }

    /**
     * Empty ids are ignored. A User holding only the id is passed on, so the screen gets nothing
     * else about the user.
     */
    public static void openUserById(Context context, String userId, String portal) {
        if(TextUtils.isEmpty(userId)){
            return;
        }
        User author=new User();
        author.setId(userId);
        openUser(context,author,portal);
    }

    /**
     * The boolean passed to newInstance is false here and true in openUserFollowers, which is
     * otherwise the same.
     */
    public static void openUserFollowing(@NonNull Context context, @NonNull String userId, @NonNull String portal) {
        if(TextUtils.isEmpty(userId)){
            return;
        }
        context.startActivity(UserFollowActivity.Companion.newInstance(context,userId,false,portal));
    }

    public static void openUserFollowers(@NonNull Context context, @NonNull String userId, @NonNull String portal) {
        if(TextUtils.isEmpty(userId)){
            return;
        }
        context.startActivity(UserFollowActivity.Companion.newInstance(context,userId,true,portal));
    }


}
