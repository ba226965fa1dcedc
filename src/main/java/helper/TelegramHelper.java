package helper;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineStickerPack;

import app.media.PackageChecker;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.UriUtils;
import app.media.ViewUtils;
import logging.Logger;
import core.AppContext;

import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TelegramHelper {
    private static String telegramPrefix = "Telegram://";
    /**
     * Created and registered with the Application on first use, then reused by every later call.
     */
    private static TelegramLifecycleTracker lifecycleCallbacks;
    private static final String[] telegramPackages = {"org.telegram.messenger", "org.thunderdog.challegram"};
    /**
     * Cached install result; null means not yet checked, and checkTelegramInstalled(true)
     * refreshes it.
     */
    private static AtomicBoolean telegramInstalled = null;
    private static String TAG = "TelegramHelper";

    public static void addStickersToTelegram(Activity activity, String telegramName, TelegramCallback callback) {
        if (StringUtils.isEmpty(telegramName)) {
            // Every early exit calls onDone, so a caller waiting on the callback is released;
            // onFinish comes only after a successful launch.
            if (callback != null) {
                callback.onDone();
            }
            return;
        }

        if (ViewUtils.isActivityDead(activity)) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }

        if (!isTelegramInstalled()) {
            ToastUtils.showShortRes(activity, R.string.add_to_telegram_no_install);
            if (callback != null) {
                callback.onDone();
            }
            return;
        }

        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new TelegramLifecycleTracker();
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }


        try {
            Logger.info(TAG, "telegramId : " + telegramName);
            String tgUrl = "tg://addstickers?set=" + telegramName;
            Intent intent = new Intent(Intent.ACTION_VIEW, UriUtils.parse(tgUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // Registered only after startActivity succeeds, so when no app handles the intent the
            // callback gets onDone and nothing is left pending.
            lifecycleCallbacks.register(activity, callback);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onDone();
            }
        }
    }

    /**
     * return telegram id with prefix. "Telegram://xxxx"
     */
    public static String getTelegramLink(Object pack) {
        if (!(pack instanceof OnlineStickerPack)) {
            return null;
        }

        OnlineStickerPack stickerPack = (OnlineStickerPack) pack;
        String telegramId = stickerPack.getTelegramName();
        if (TextUtils.isEmpty(telegramId)) {
            return null;
        }

        return telegramPrefix + telegramId;
    }

    public static String stripTelegramPrefix(String telegramId) {
        if (TextUtils.isEmpty(telegramId)) {
            return null;
        }

        return telegramId.replaceFirst(telegramPrefix, "");
    }


    public static synchronized boolean checkTelegramInstalled(boolean reconfirm) {
        // Scans the package names in order and stops at the first one installed; if none is found,
        // the cache is set to false.
        if (reconfirm || telegramInstalled == null) {
            telegramInstalled = null;
            for (String telegramPackage : telegramPackages) {
                if (PackageChecker.isPackageInstalled(AppContext.get(), telegramPackage)) {
                    telegramInstalled = new AtomicBoolean(true);
                    break;
                }
            }
        }

        if (telegramInstalled == null) {
            telegramInstalled = new AtomicBoolean(false);
        }
        return telegramInstalled.get();
    }

    public static boolean isTelegramLink(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return false;
        }

        return iconUrl.startsWith(telegramPrefix);
    }

    public static String getPlaceholderIcon(String telegramPrefixUrl) {
        return "res:///" + R.drawable.sticker_placeholder;
    }

    public static boolean isTelegramInstalled() {
        return checkTelegramInstalled(false);
    }

    public interface TelegramCallback {
        void onFinish();

        void onDone();
    }

    private static class TelegramLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Weak keys let a destroyed activity be collected along with its pending callback. A
         * second register for the same activity replaces the earlier callback.
         */
        private final WeakHashMap<Activity, TelegramCallback> pendingCallbacks = new WeakHashMap<>();

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Removing before calling makes onFinish fire at most once per registration.
            TelegramCallback callback = pendingCallbacks.remove(activity);
            if (callback != null) {
                callback.onFinish();
                pendingCallbacks.remove(activity);
            }
        }

        public void register(Activity activity, TelegramCallback callback) {
            if (callback == null) {
                return;
            }
            pendingCallbacks.put(activity, callback);
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }
    }
}
