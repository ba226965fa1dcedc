/*
 * Sets up the application process by process: a static block registers service implementations at
 * class load, attachBaseContext installs context-level helpers, and onCreate wires shared
 * delegates before picking the main, FCM or other-process startup path. Each path runs its setup
 * synchronously and then posts a matching background task through ThreadUtils. The main path also
 * sets Firebase user properties for notification state and install age, and registers feature
 * toggles. The class also supplies a Coil image loader and a WorkManager configuration.
 */
package com.bratelio.sticker;

import features.DefaultFeature;
import features.LocalFeature;
import features.RemoteFeature;
import features.SuggestViewModel;
import features.VipFeature;

import featurecore.Feature;
import featurecore.FeatureManager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.work.Configuration;

import app.ads.feed.AdSession;
import app.analytics.EventTracker;
import appstate.AppLifecycleObserver;
import appstate.PackRepositoryHolder;
import bootstrap.ProcessInit;
import app.bridge.AppConfig;
import app.bridge.AppEnvironment;
import app.bridge.AppRouter;
import app.collection.CollectionManager;
import app.config.RemoteConfigManager;
import app.diversion.PackageDiversion;
import priviza.PriviZaHelper;
import app.sticker2.WaStickerImporter;
import install.BaseContextInstaller;
import api.HttpApisConfType;
import app.permission.model.UGCPackHelper;
import app.permission.PermissionManager;
import app.push.PushChecker;
import app.push.PushRecallHelper;
import router.BridgeRouter;
import services.CollectionProxy;
import services.EventTrackerWrapper;
import locator.ServiceLocator;
import sync.SyncManager;
import utils.BackgroundTasks;
import app.media.SafHelper;

import base.BaseApplication;

import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.ImageLoaderFactory;
import coil.decode.GifDecoder;
import coil.decode.ImageDecoderDecoder;
import coil.disk.DiskCache;
import coil.memory.MemoryCache;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.ext.FirebaseInstanceIdReceiver;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.bratelio.sticker.feature.FontManager;
import com.bratelio.sticker.initializer.FirebaseInitializer;
import com.bratelio.sticker.initializer.LiteCacheInitializer;
import com.bratelio.sticker.initializer.ProcessHelper;
import com.bratelio.sticker.littleboy.LittleBoyService;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.io.FilesKt;

import task.Task2;

import cache.LocalCache;
import events.EventBus;
import events.MessageEvent;
import logging.Logger;

public class MainApplication extends BaseApplication implements Configuration.Provider, ImageLoaderFactory {
    // register service implementations
    static {
        ServiceLocator.register(BridgeRouter.class, new AppRouter());
        ServiceLocator.register(HttpApisConfType.class, new AppEnvironment());
        ServiceLocator.register(AdSession.class, new AppConfig());
        ServiceLocator.register(LocalCache.class, new LocalCache());
    }

    public MainApplication() {
        // Called at construction, which Android does before attachBaseContext and onCreate.
        FirebaseInstanceIdReceiver.d();
    }

    /**
     * Returns 0 when the package lookup fails, so a failed lookup looks like an install at the
     * epoch.
     */
    private long getFirstInstallTime() {
        long time = 0;
        try {
            time = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same steps as onSubProcessCreate: lite cache, then Firebase, then the shared process init.
     */
    private void onFcmProcessCreate() {
        Logger.log("MainApp", "onFCMProcessCreate");
        AppInitializer.getInstance(this).initializeComponent(LiteCacheInitializer.class);
        AppInitializer.getInstance(this).initializeComponent(FirebaseInitializer.class);
        ProcessInit.init();
    }

    private void onMainProcessCreate() {
        Logger.log("MainApp", "onMainProcessCreate");
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver(this));
        PushChecker.INSTANCE.init();
        // Push
        boolean isNotificationEnable = NotificationManagerCompat.from(this).areNotificationsEnabled();
        FirebaseAnalytics.getInstance(this).setUserProperty("push_enable", String.valueOf(isNotificationEnable));
        Logger.log("MainApp", "isNotificationEnable : " + isNotificationEnable);
        // UserLifeTime
        long userLifeTime = RemoteConfigManager.getInstance().getUserLifetimeDimension();
        long firstInstall = getFirstInstallTime();
        // Milliseconds left until the install is userLifeTime hours old; for example, with 24
        // hours and an install 10 hours ago, 86,400,000 − 36,000,000 = 50,400,000 ms, or 14 hours.
        // A 0 install time from a failed lookup makes this negative.
        long nextChangeTime = 1000 * 60 * 60 * userLifeTime - (System.currentTimeMillis() - firstInstall);
        Logger.log("NEXT_CHANGE_TIME", "" + nextChangeTime);
        String lifeTimeDimension;
        // Already past the threshold, so the final "≥" value is set now and no later update is
        // scheduled.
        if (nextChangeTime < 0) {
            lifeTimeDimension = "\u2265" + userLifeTime + "h";
        } else {
            lifeTimeDimension = "<" + userLifeTime + "h";
            // delay to send
            new Handler().postDelayed(() -> reportLifetime(userLifeTime), nextChangeTime);
        }
        FirebaseAnalytics.getInstance(this).setUserProperty("user_lifetime", lifeTimeDimension);
        
        PushRecallHelper.INSTANCE.triggerPermissionPrompt();
        PackageDiversion.INSTANCE.sendExistingPackages((category, params, action, label) -> logEvent(category, params, action, label));

        Feature packProxy = VipFeature.INSTANCE;
        // Passing a lambda means login state is read each time the provider is called, not
        // captured at registration.
        packProxy.setEnabledProvider(() -> getVipState());

        FeatureManager.register(DefaultFeature.INSTANCE, LocalFeature.INSTANCE, RemoteFeature.INSTANCE, SuggestViewModel.INSTANCE, packProxy);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private void onSubProcessCreate() {
        Logger.log("MainApp", "onSubProcessCreate");
        AppInitializer.getInstance(this).initializeComponent(LiteCacheInitializer.class);
        AppInitializer.getInstance(this).initializeComponent(FirebaseInitializer.class);
        ProcessInit.init();
    }

    @Override
    @NonNull
    public ImageLoader newImageLoader() {
        final ImageLoader.Builder builder = new ImageLoader.Builder(this);

        // API 28 and above decode animated images with ImageDecoderDecoder; older versions fall
        // back to GifDecoder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final ComponentRegistry.Builder componentBuilder = new ComponentRegistry().newBuilder();
            componentBuilder.add(new ImageDecoderDecoder.Factory());

            builder.components(componentBuilder.build()).build();
        } else {
            final ComponentRegistry.Builder componentBuilder = new ComponentRegistry().newBuilder();
            componentBuilder.add(new GifDecoder.Factory());

            builder.components(componentBuilder.build()).build();
        }

        builder.memoryCache(new MemoryCache.Builder(this).maxSizePercent(0.25d).build()); // per 1/4 memory to max
        // The disk cache lives in an "image_cache" folder under the app cache directory and is
        // capped at 2 percent of the available space.
        builder.diskCache(new DiskCache.Builder().directory(FilesKt.resolve(this.getCacheDir(), "image_cache")).maxSizePercent(0.02).build());
        return builder.build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The super call comes first so the base context is attached before the installer and font
        // manager use this application.
        super.attachBaseContext(base);

        BaseContextInstaller.install(this);

        FontManager.installOnApplicationOnAttachBaseContext(this);
        Log.d("MainApp", "App AttachBaseContext");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These delegates are set before the process branch, so every process type gets them.
        EventTracker.INSTANCE.setWrapper(new EventTrackerWrapper());
        CollectionManager.setCollectionProxy(new CollectionProxy());
        PermissionManager.setDelegates(MainApplication::loadImage, MainApplication::postSettingEvent);
        Logger.log("MainApp", "onCreate");
        // Exactly one branch runs; any process that is neither main nor FCM takes the sub-process
        // path.
        if (ProcessHelper.isMainProcess(this)) {
            onMainProcessCreate();
            doMainBackTask();
        } else if (ProcessHelper.isFcmProcess(this)) {
            onFcmProcessCreate();
            doFcmBackTask();
        } else {
            onSubProcessCreate();
            doSubBackTask();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Forwards the trim level unchanged so the process helper can react to memory pressure.
        ProcessHelper.onTrimMemory(level);
    }

    private void doFcmBackTask() {
        // Posted with zero delay, so it runs after onCreate returns instead of inside it; the FCM
        // task only logs.
        ThreadUtils.postDelayed(new Task2() {
            @Override
            public void run() {
                Logger.log("MainApp", "doFCMBackTask");
            }
        }, 0);
    }


    private void doMainBackTask() {
        ThreadUtils.postDelayed(new Task2() {
            @Override
            public void run() {
                Logger.log("MainApp", "doMainBackTask");
                BackgroundTasks.start();
                UGCPackHelper.reloadPackIds(true);
                // The importer database is released only when the pack repository has not loaded
                // yet.
                if (!PackRepositoryHolder.INSTANCE.isLoaded()) {
                    WaStickerImporter.releaseDatabase();
                }

                // The scoped-storage check picks either PriviZaHelper or LittleBoyService, never
                // both, and each gets 15,000.
                if (SafHelper.isScopedStorageRequired()) {
                    PriviZaHelper.start(1000 * 15);
                }
                SyncManager.getInstance().start();
                if (!SafHelper.isScopedStorageRequired()) {
                    LittleBoyService.start(MainApplication.this, 1000 * 15);
                }
            }
        }, 0);
    }

    private void doSubBackTask() {
        // Unlike the main task, this starts sync and LittleBoyService only; PriviZaHelper never
        // starts in sub-processes.
        ThreadUtils.postDelayed(new Task2() {
            @Override
            public void run() {
                Logger.log("MainApp", "doSubBackTask");
                SyncManager.getInstance().start();
                if (!SafHelper.isScopedStorageRequired()) {
                    LittleBoyService.start(MainApplication.this, 1000 * 15);
                }
            }
        }, 0);
    }

    private static void loadImage(ImageView imageView, String url) {
        // A null view is ignored; the URL is passed through unchecked.
        if (imageView == null) {
            return;
        }
        app.media.ImageLoader.loadUrlPlain(imageView, url);
    }

    private static void postSettingEvent() {
        // Subscribers are told to go to settings through an event bus message with code 900 and
        // the "to_setting" tag.
        EventBus.getDefault().post(new MessageEvent(900, "to_setting"));
    }

    private void reportLifetime(long userLifeTime) {
        // Runs after the delay from onMainProcessCreate and moves the property from "<" to "≥" for
        // the same hour threshold.
        FirebaseAnalytics.getInstance(this).setUserProperty("user_lifetime", "\u2265" + userLifeTime + "h");
    }

    private static Unit logEvent(String category, Map params, String action, String label) {
        // The event name joins the three parts with underscores; for example, category "pack",
        // action "show" and label "home" give "pack_show_home". The params are copied into a new
        // HashMap before logging.
        EventTracker.logEventWithParams(category + '_' + action + '_' + label, new HashMap<>(params));
        // Returns null as the Kotlin callback's Unit result; the caller gets nothing back.
        return null;
    }

    private static Boolean getVipState() {
        return UserManager.getInstance().isLoggedIn();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager gets the default configuration through this provider.
        return new Configuration.Builder().build();
    }
}
