/*
 * Keeps the app's current user as a process-wide singleton, mirrored as JSON in Prefs under
 * "user_info" and reloaded from there when the instance is built. Sign-in goes through Firebase
 * anonymous auth. signInAnonymously lets only one attempt run at a time, and after a successful
 * Firebase call it re-enters itself, so the now-present Firebase user is turned into a User,
 * saved, and sync starts through observeSyncBus and syncUserInfo. syncUserInfoWithListener posts a
 * MessageEvent, and the bus subscriber routes it to SyncCoordinator by codes read from AdSession.
 * getApiAuthorization returns a cached API token or blocks on latches while sign-in and the
 * ID-token fetch finish.
 */
package com.calrolin.usercenter;

import app.analytics.EventTracker;
import app.media.BlockingWaiter;
import app.media.CollectionUtils;
import app.media.CrashReporter;
import app.media.StringUtils;
import app.ads.feed.AdSession;
import app.session.Prefs;
import app.sticker.api.SyncCoordinator;

import state.UserStateHolder;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calrolin.common.data.JsonModels;
import com.calrolin.common.utils.RandomUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.http.RequestMetrics;
import com.bratelio.sticker.pojo.UserSubmitInfo;

import beldetro.ResultCallback;
import beldetro.UserLoginBottomSheet;

import bus.BusSubscriber;
import events.EventBus;
import events.MessageEvent;

import helper.PresetAssetsHelper;

import logging.Logger;

import core.AppContext;

import profile.MissingInfoType;

import listener.StateResultListener;

import kotlin.Unit;

import account.UserTypeChecker;

import locator.ServiceLocator;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.rx.disposables.Cancellable;
import app.rx.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function1;

import app.callback.ResultListener;
import com.bratelio.sticker.http.Result;

public class UserManager {
    /**
     * Created eagerly when the class loads, so the constructor's Prefs read happens once for the
     * process.
     */
    private volatile static UserManager instance = new UserManager();
    /**
     * Null until a stored or signed-in user is known; getUserOrFake substitutes a temporary user,
     * and many methods return early or fall back when this is null.
     */
    private User user;
    /**
     * Holds the cancellable handed to the bus subscriber in onSubscribe; observeSyncBus clears it
     * before each new subscription.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Counts consecutive failed anonymous sign-ins and sets the retry delay at count × 1000 ms, so
     * the third failure in a row waits 3000 ms; a success resets it to 0.
     */
    private int signInRetryCount = 0;
    /**
     * True while an anonymous sign-in is in flight; signInAnonymously claims it with compareAndSet
     * so overlapping callers are turned away instead of starting a second Firebase call.
     */
    private final AtomicBoolean isSigningIn = new AtomicBoolean(false);
    /**
     * Time in milliseconds when an ID token was last requested; getApiAuthorization forces a token
     * refresh once more than 30 minutes have passed since then, and the initial 0 makes the first
     * request count as stale.
     */
    private long lastApiAuthTime = 0;

    /**
     * Pool of display names for users without one; randomPublisherName picks an entry and
     * getUgcPublisherName stores it.
     */
    private static final String[] PUBLISHER_NAMES = {
            "Deloris Roosa",
            "Lashanda San",
            "Nelly Kreidler",
            "Maximina Schiele",
            "Shirley Mankin",
            "Willis Giordano",
            "Tori Mcclean",
            "Darnell Gold",
            "Ayako Raco",
            "Jacquelyn Holsten",
            "Leila Boros",
            "Shaina Berard",
            "Hiedi Custis",
            "Elina Fallon",
            "Oralee Simeon",
            "Shauna Ostrowski",
            "Pete Manes",
            "Jerome Bevilacqua",
            "Patrice Drayer",
            "Nohemi Chaffee",
            "Kip Borton",
            "Fredia Kunzman",
            "Darwin Brockman",
            "Janey Faith",
            "Coralee Talarico",
            "Daisy Stansfield",
            "Rosaura Ells",
            "Mei Addy",
            "Michal Hagan",
            "Malvina Sinegal",
            "Jim Guglielmo",
            "France Connery",
            "Echo Font",
            "Jammie Fabry",
            "Gertrudis Grate",
            "Melda Wren",
            "Tonia Azevedo",
            "Shari Bohlen",
            "Leonila Ma",
            "Florentina Vanhook",
            "James Huyser",
            "Claudette Trevizo",
            "Clemmie Soo",
            "Noreen Massaro",
            "Waylon Zahradnik",
            "Sunshine Germann",
            "Laurena Plants",
            "Shemeka Schaaf",
            "Carola Gillman",
            "Shira Sluss",
            "Annabelle Reeves",
            "Alecia Propp",
            "Christi Grunwald",
            "Crystal Haymaker",
            "Raymonde Guntrum",
            "Les Swearingen",
            "Iva Oshields",
            "Cammy Penfold",
            "Evelina Gailey",
            "Toya Hotchkiss",
            "Cayla Zeolla",
            "Virgina Schlosser",
            "Sonya Underhill",
            "Julie Resendiz",
            "Nelia Mccullar",
            "Jennifer Mungin",
            "Rico Braga",
            "Brunilda Ericksen",
            "Maxima Fey",
            "Soila Oehler",
            "Reggie Pedroza",
            "Billie Buttars",
            "Keisha Finlay",
            "Davina Colburn",
            "Lorrine Latta",
            "Sirena Ping",
            "Mahalia Carley",
            "Eugenia Seaman",
            "Vikki Corder",
            "Jettie Moad",
            "Deeanna Tobias",
            "Glynis Froehlich",
            "Regan Laury",
            "Ora Groff",
            "Letty Band",
            "Jefferey Stransky",
            "Angelika Duhon",
            "Quincy Schuh",
            "Darrick Ricci",
            "Ethelyn Thorman",
            "Florencia Whitbeck",
            "Wynona Mikelson",
            "Franklyn Dechant",
            "Sunday Brazan",
            "Shemika Cunniff",
            "Ernestine Highland",
            "Sandee Lauterbach",
            "Shirlene Kildow",
            "Lannie Saum",
            "Cecelia Scharf"
    };

    /**
     * If reading or parsing the stored JSON throws, the exception is swallowed and user stays
     * null, so startup never fails on a corrupt entry.
     */
    private UserManager() {
        try {
            String content = Prefs.getInstance().getString("user_info", "");
            user = JsonModels.createModel(content, User.class);
        } catch (Exception e) {
        }
    }

    /**
     * Chooses a random name only on the first call and persists it, so later calls return the same
     * name until the pref is removed.
     */
    public String getUgcPublisherName() {
        String publisherName = Prefs.getInstance().getString("ugc_publisher_name");
        if (StringUtils.isEmpty(publisherName)) {
            publisherName = randomPublisherName();
            Prefs.getInstance().put("ugc_publisher_name", publisherName);
        }
        return publisherName;
    }

    public static String randomPublisherName() {
        // The index comes from RandomUtils.nextInt with 0 and the array length as bounds, so each
        // call may pick a different entry.
        return PUBLISHER_NAMES[RandomUtils.nextInt(0, PUBLISHER_NAMES.length)];
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * The flag is written with a one-hour expiry by refreshLocalInfoFlag. While it reads true,
     * mergeUser keeps the locally edited name, photo, background, website and bio instead of the
     * server's.
     */
    public boolean isUseLocalInfo() {
        return Prefs.getInstance().getBoolean("user:need_use_local_info", false);
    }

    /**
     * getLoginType reads this flag and reports LOGIN_ANONYMOUS when the user is not logged in
     * normally.
     */
    public void markAnonymousLogin() {
        //标记匿名登录
        Prefs.getInstance().put("upload_anonymous_login", Boolean.TRUE);
    }

    /**
     * With the cached token gone, the next getApiAuthorization call has to fetch a new one from
     * Firebase.
     */
    public void clearApiAuthorization() {
        Prefs.getInstance().remove("api_authorization");
    }

    /**
     * Zero makes the next getApiAuthorization see the last request as older than 30 minutes, so it
     * asks Firebase for a forced refresh when UserTypeChecker.check() is false.
     */
    public void resetApiAuthTime() {
        lastApiAuthTime = 0;
    }

    public void syncUserInfo(boolean isChanged) {
        syncUserInfoWithListener(isChanged, null);
    }

    /**
     * Fetches the FCM token asynchronously; all the work happens in the completion callback, so
     * the event is posted later, on the callback's thread.
     */
    public void syncUserInfoWithListener(boolean isChanged, @Nullable StateResultListener stateResultListener) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // The stored device_id is read before it may be overwritten, so the old and new values
            // can be compared.
            String token = Prefs.getInstance().getString("device_id");
            if (task.isSuccessful() && !StringUtils.isEmpty(task.getResult())) {
                String result = task.getResult();
                Logger.debug("UserCenter", "syncUserInfo: " + result);
                Prefs.getInstance().put("device_id", result);
            }
            String newToken = Prefs.getInstance().getString("device_id");
            // The sync counts as changed if the caller says so or a non-empty token differs from
            // the old one. With "A" stored and "B" returned, changed is true even when isChanged
            // is false. A failed task leaves device_id as it was, so only isChanged decides.
            boolean changed = isChanged || (!StringUtils.isEmpty(newToken) && !StringUtils.equals(token, newToken));
            // The active-sync code sends this event to the subscriber's second branch, which drops
            // it without calling the listener unless the flag under AdSession's adapter name is
            // set.
            MessageEvent messageEvent = new MessageEvent(ServiceLocator.get(AdSession.class).getActiveSyncCode(), String.valueOf(changed));
            messageEvent.putExtra("stateResultListener", stateResultListener);
            EventBus.getDefault().post(messageEvent);
        });
    }

    public boolean refreshLocalInfoFlag() {
        return Prefs.getInstance().putWithExpiry("user:need_use_local_info", TimeUnit.HOURS.toMillis(1), Boolean.TRUE);
    }

    /**
     * Subscribes to every MessageEvent on the default bus and reacts to three codes taken from
     * AdSession; subscriptions collected by earlier calls are cleared first.
     */
    private void observeSyncBus() {
        Logger.debug("UserCenter", "observerSyncUserBus");
        subscriptions.clear();
        EventBus.getDefault().observe(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {

            @Override
            public void onNext(MessageEvent messageEvent) {
                // The codes are compared in this order, so if two AdSession values were equal the
                // earlier branch would win. This code triggers a sync with no flag check.
                if (messageEvent.getCode() == ServiceLocator.get(AdSession.class).getRetryCount()) {
                    Logger.debug("UserCenter", "onNext: user sync without condition");
                    // Boolean.parseBoolean makes only "true" (in any case) count as changed; any
                    // other string, null included, means false.
                    SyncCoordinator.syncUser(Boolean.parseBoolean(messageEvent.getData()));
                } else if (messageEvent.getCode() == ServiceLocator.get(AdSession.class).getActiveSyncCode()) {
                    Logger.debug("UserCenter", "onNext: user sync with config active");
                    if (!Prefs.getInstance().getBoolean(ServiceLocator.get(AdSession.class).getAdapterName(), false)) {
                        return;
                    }
                    // The listener travels as an event extra and may be null when syncUserInfo was
                    // the caller.
                    StateResultListener stateResultListener = (StateResultListener) messageEvent.getExtra("stateResultListener");
                    SyncCoordinator.syncUserWithListener(Boolean.parseBoolean(messageEvent.getData()), stateResultListener);
                } else if (messageEvent.getCode() == ServiceLocator.get(AdSession.class).getWidth()) {
                    Logger.debug("UserCenter", "onNext: user sync with delay");
                    if (Prefs.getInstance().getBoolean(ServiceLocator.get(AdSession.class).getAdapterName(), false)) {
                        return;
                    }
                    Prefs.getInstance().put(ServiceLocator.get(AdSession.class).getAdapterName(), Boolean.TRUE);
                    SyncCoordinator.syncUser(Boolean.parseBoolean(messageEvent.getData()));
                }
            }

            @Override
            public void onSubscribe(Cancellable cancellable) {
                subscriptions.add(cancellable);
            }
        });
    }

    /**
     * When another sign-in holds the flag, the block gets FALSE at once. With a Firebase user
     * present, a User is built, the block is told TRUE, and the user is saved before syncing
     * starts. Without one, Firebase sign-in runs; on success this method is re-entered so the
     * first branch runs, and on failure it is retried after a growing delay.
     */
    private void signInAnonymously(Function1<Boolean, Unit> block) {
        if (!isSigningIn.compareAndSet(false, true)) {
            if (block != null) block.invoke(Boolean.FALSE);
            return;
        }
        final FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            // Provider "init" marks an anonymous account, which isLoggedIn treats as not logged
            // in; buildUser carries preferences over from any previously held user.
            user = buildUser(currentUser.getUid(), getUgcPublisherName(),
                    "init", null);
            MultiAppTracker.INSTANCE.setUid(user.getId());
            Logger.debug("UserCenter", "signInAnonymously: user ::: " + user.toString());
            if (block != null) {
                try {
                    // Exceptions from the caller's block are logged and swallowed, so saving and
                    // syncing still happen.
                    block.invoke(Boolean.TRUE);
                } catch (Exception e) {
                    Logger.warn("UserCenter", "signInAnonymously: " + e.toString());
                }
            }
            Prefs.getInstance().put("user_info", JsonModels.model2Json(user));
            observeSyncBus();
            syncUserInfo(false);
            // Released only after the user is saved and syncing has started, so a concurrent
            // caller cannot see a half-built state.
            isSigningIn.set(false);
        } else {
            Logger.debug("UserCenter", "signInAnonymously...");
            mAuth.signInAnonymously().addOnCompleteListener(task -> {
                // Released before the re-entry is scheduled, because the nested call must win
                // compareAndSet to take the Firebase-user branch.
                isSigningIn.set(false);
                if (task.isSuccessful()) {
                    signInRetryCount = 0;
                    Logger.debug("UserCenter", "signInAnonymously: " + mAuth.getCurrentUser().getUid());
                    // Drops the token cached for any earlier account, so the next API call gets
                    // one for the new uid.
                    clearApiAuthorization();
                    if (block != null) {
                        // The re-entry runs through ThreadUtils rather than inside this Firebase
                        // callback; the block is handed on so it is told only once the user is
                        // built.
                        ThreadUtils.execute(() -> retrySignIn(block));
                    } else {
                        ThreadUtils.execute(this::signInAnonymouslyWithoutCallback);
                    }
                } else {
                    signInRetryCount += 1;
                    // 登录失败后按重试次数延迟重试
                    ThreadUtils.executeDelayed(() -> {
                        onAnonymousSignInFailed(block);
                    }, signInRetryCount * 1000L);

                }
            });
        }
    }

    private void signInAnonymouslyWithoutCallback() {
        signInAnonymously(null);
    }

    private void retrySignIn(Function1<Boolean, Unit> block) {
        signInAnonymously(block);
    }

    private void onAnonymousSignInFailed(Function1<Boolean, Unit> block) {
        signInAnonymously(block);
        // The retry starts before the failure event is logged; each failed attempt logs one event.
        EventTracker.logEvent("User_Anonymously_Failed");
    }

    /**
     * Returns silently without a FragmentManager; otherwise shows the login sheet under the tag
     * "user_login" with the given portal, mode and callback.
     */
    public static void showLoginDialog(FragmentManager fragmentManager,
                                       int mode, String portal,
                                       @Nullable ResultCallback callback) {
        if (fragmentManager == null) return;
        UserLoginBottomSheet sheet = new UserLoginBottomSheet();
        sheet.setPortal(portal);
        sheet.setLoginMode(mode);
        sheet.setListener(callback);
        sheet.show(fragmentManager, "user_login");
    }

    /**
     * Uses the group's link only when the held user has a group with a non-empty id; otherwise
     * falls back to AdSession's CTA text.
     */
    public String getWaLink() {
        if (user != null && user.getGroup() != null && !TextUtils.isEmpty(user.getGroup().getId())) {
            return user.getGroup().getWaLink();
        }
        return ServiceLocator.get(AdSession.class).getCtaText();
    }

    /**
     * Only the Facebook and Instagram names are compared. The new info is stored and saved either
     * way, but a server sync runs only when a name differs or no SNS info was held before.
     */
    public void updateSnsInfo(User.SNSInfo snsInfo) {
        if (snsInfo == null || user == null) return;
        boolean sameSnsInfo = user != null && user.getSnsInfo() != null
                && StringUtils.equals(snsInfo.getFbName(), user.getSnsInfo().getFbName())
                && StringUtils.equals(snsInfo.getInsName(), user.getSnsInfo().getInsName());
        user.setSnsInfo(snsInfo);
        Prefs.getInstance().put("user_info", JsonModels.model2Json(user));
        if (!sameSnsInfo) {
            SyncCoordinator.syncUser(true);
        }
    }

    /**
     * Sets both the group id and the group object and saves them; unlike updateSnsInfo it does not
     * start a sync.
     */
    public void updateGroup(Group group) {
        if (group == null || user == null) return;
        user.setGroupId(group.getId());
        user.setGroup(group);
        Prefs.getInstance().put("user_info", JsonModels.model2Json(user));
    }

    /**
     * Signs out of Firebase and drops the held user; after this getUserOrFake returns the fake
     * user until restoreUser or sign-in sets one again.
     */
    public void logout() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signOut();
        user = null;
        // The local-info flag and the cached API token are removed here. The stored user_info
        // entry is left in place.
        Prefs.getInstance().remove("user:need_use_local_info");
        clearApiAuthorization();
        ServiceLocator.get(AdSession.class).reset();
        ServiceLocator.get(AdSession.class).pause();
        // Observers are told only after the user, flag and token are cleared, so they read the
        // logged-out state.
        UserStateHolder.notifier.notifyChanged();
    }

    /**
     * Marks that a signed-in user exists on this device; the Me page and Settings sync on a login
     * return only then.
     */
    public void saveLoginState() {
        Prefs.getInstance().put("key_user_existed", Boolean.TRUE);
    }

    /**
     * Syncs the user with the server. The callback gets "UPDATE_USER_INFO" when the server answered
     * (the pages reload the user), else "LOGIN_RETURN_MINE_TAG" (they refresh from what is stored).
     */
    public void fetchUserInfo(boolean changed, @Nullable ResultListener callback) {
        // Exactly one of the two tags reaches the callback per sync result; a null callback just
        // lets the sync run.
        SyncCoordinator.syncUser(changed, new com.bratelio.sticker.http.ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (callback != null) callback.onResult("UPDATE_USER_INFO");
            }

            @Override
            public void onFailure(Result result) {
                if (callback != null) callback.onResult("LOGIN_RETURN_MINE_TAG");
            }
        });
    }

    /**
     * The pref is written first because getUserOrFake reads it for the fake user. If no user is
     * held, the next call throws, which the empty catch swallows, so only the pref changes. The
     * fake id is never written to user_info.
     */
    public void updateFixLang(long lang) {
        try {
            Prefs.getInstance().put("user_fix_lang", lang);
            user.setFixLang(lang);
            if (!StringUtils.equals(user.getId(), "fake_id")) {
                Prefs.getInstance().put("user_info", JsonModels.model2Json(user));
            }
        } catch (Throwable e) {

        }
    }

    //用户提交的补充信息
    public void updateSubmitInfo(UserSubmitInfo info) {
        // getUserSubmitInfo may load the user from Prefs as a side effect. The stored info, when
        // present, is updated by checkAndFillInfo with the new info and then used in its place.
        // Any exception, including one from a null user, is swallowed and nothing is saved.
        try {
            UserSubmitInfo oldInfo = getUserSubmitInfo();
            if (oldInfo != null) {
                oldInfo.checkAndFillInfo(info);
                info = oldInfo;
            }
            user.setAge(info.getAge());
            user.setSex(info.getSex());
            user.setFavorTag(info.getFavorTags());
            Prefs.getInstance().put("user_info", JsonModels.model2Json(user));
        } catch (Throwable e) {

        }
    }

    /**
     * A null user is ignored. Override replaces the held user; otherwise the server user's fields
     * are merged into the held one. The Analytics user id is set from the result, and saving runs
     * on a background thread that reads the field when it runs.
     */
    public void setUser(boolean isOverride, User user) {
        if (user == null) {
            return;
        }
        try {
            if (isOverride) {
                this.user = user;
            } else {
                // getInstance() is this object, so this merges into the currently held user.
                this.user = mergeUser(user, getInstance().user);
            }
            FirebaseAnalytics.getInstance(AppContext.getContext())
                    .setUserId(this.user.getId());
            ThreadUtils.execute(this::saveUserInfo);
        } catch (Exception e) {
            Logger.error("UserCenter", "setUser: ", e);
        }
    }

    /**
     * Mutates oldUser in place and returns it. Role and follower counts are always copied, even
     * when null. Name, photo and background are copied only when non-empty, website and bio
     * always, and all five only while the local-info flag is off.
     */
    private User mergeUser(User newUser, User oldUser) {
        if (newUser.getContentLang() > 0) oldUser.setContentLang(newUser.getContentLang());
        if (newUser.getSnsInfo() != null) oldUser.setSnsInfo(newUser.getSnsInfo());
        // The server's group id goes to its own pref key, which getRemoteUserGroupId reads, not
        // into the user object.
        if (newUser.getGroupId() != null) Prefs.getInstance().put("remote_user_group_id", newUser.getGroupId());
        // updateGroup acts on the held user, which is oldUser here, and saves it right away.
        if (newUser.getGroup() != null) UserManager.getInstance().updateGroup(newUser.getGroup());
        oldUser.setRole(newUser.getRole());
        oldUser.setFollowers(newUser.getFollowers());
        oldUser.setFollowings(newUser.getFollowings());
        if (!UserManager.getInstance().isUseLocalInfo()) {
            if (!TextUtils.isEmpty(newUser.getName())) oldUser.setName(newUser.getName());
            if (!TextUtils.isEmpty(newUser.getPhotoUrl())) oldUser.setPhotoUrl(newUser.getPhotoUrl());
            if (!TextUtils.isEmpty(newUser.getPGCBackground())) {
                oldUser.setPGCBackground(newUser.getPGCBackground());
            }
            oldUser.setWebsite(newUser.getWebsite());
            oldUser.setBio(newUser.getBio());
        }
        return oldUser;
    }

    private void saveUserInfo() {
        // Serializes whatever user is held when this runs; setUser calls it on a background
        // thread.
        Prefs.getInstance().put("user_info", JsonModels.model2Json(user));
    }

    /** The signed-in user or, before one is known, the fake one (callers read it without a null check). */
    public User getUser() {
        return getUserOrFake();
    }

    /**
     * A new fake object is built on each call and never stored, so changes made to it are lost.
     * Its id "fake_id" is what updateFixLang and restoreUser check for.
     */
    public User getUserOrFake() {
        if (user == null) {
            User fakeUser = new User();
            fakeUser.setId("fake_id");
            fakeUser.setName(getUgcPublisherName());
            fakeUser.setFixLang(Prefs.getInstance().getLong("user_fix_lang"));
            return fakeUser;
        }
        return user;
    }

    public String getPhotoUrl() {
        // An empty string stands in for the URL when no user is held; a held user's URL is
        // returned even if null.
        if (user == null) return "";
        return user.getPhotoUrl();
    }

    /**
     * Content language comes from one of two AdSession values depending on isVisible; the country
     * and language come from the default Locale. An exception stops filling partway with no error
     * reported.
     */
    public void fillLocaleInfo(User newUser) {
        try {
            if (ServiceLocator.get(AdSession.class).isVisible()) {
                newUser.setContentLang(ServiceLocator.get(AdSession.class).getStartTime());
            } else {
                newUser.setContentLang(ServiceLocator.get(AdSession.class).getDuration());
            }
            newUser.setCountry(Locale.getDefault().getCountry());
            newUser.setLang(Locale.getDefault().getLanguage());
            newUser.setInstallLang(PresetAssetsHelper.getInstallLang());
        } catch (Exception e) {
        }
    }

    /**
     * The FCM token is fetched asynchronously and written to device_id later, not set on the
     * returned user. Pro fields are always copied from a previously held user, while language,
     * sex, age and favourite tags are copied only when set, so a fresh sign-in keeps earlier
     * choices.
     */
    public User buildUser(String userId, String userName, String providerId, String photoUrl) {
        User u = new User();
        u.setId(userId);
        u.setProviderId(providerId);
        u.setPhotoUrl(photoUrl);
        u.setClientVer(ServiceLocator.get(AdSession.class).getCreateTime());
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(UserManager::saveDeviceId);
        u.setName(userName);
        if (user != null) {
            u.setProType(user.getProType());
            u.setProId(user.getProId());
            u.setProInfo(user.getProInfo());
            if (user.getContentLang() > 0) {
                u.setContentLang(user.getContentLang());
            }
            if (user.getFixLang() > 0) u.setFixLang(user.getFixLang());
            if (user.getSex() != null) u.setSex(user.getSex());
            if (user.getAge() != null) u.setAge(user.getAge());
            if (!CollectionUtils.isEmpty(user.getFavorTag())) {
                u.setFavorTag(user.getFavorTag());
            }
        }
        return u;
    }

    private static void saveDeviceId(String token) {
        Prefs.getInstance().put("device_id", token);
    }

    public String getApiAuthorizationNoListener() {
        return getApiAuthorization(null);
    }

    /**
     * Returns the cached token if present. With no Firebase user and check() false, it starts a
     * sign-in and returns null without waiting; with check() true it waits up to 10 s for sign-in.
     * It then requests an ID token and waits up to 15 s, so the calling thread can block for about
     * 25 s.
     */
    public String getApiAuthorization(@Nullable RequestMetrics metrics) {
        String authorization = Prefs.getInstance().getString("api_authorization");
        if (!StringUtils.isEmpty(authorization)) {
            return authorization;
        }
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            if (!UserTypeChecker.check()) {
                signInAnonymouslyWithoutCallback();
                return null;
            }
            // The block counts down on TRUE or FALSE, so a sign-in already in flight elsewhere
            // releases the wait at once and the re-read Firebase user may still be null.
            BlockingWaiter.Latch canCreateNew = BlockingWaiter.newLatch(1);
            long start = System.currentTimeMillis();
            signInAnonymously(new Function1() {
                @Override
                public Object invoke(Object signedIn) {
                    canCreateNew.countDown();
                    return Unit.INSTANCE;
                }
            });
            // Returns after the countdown or after 10000 ms, whichever comes first; the elapsed
            // time is reported to metrics either way.
            canCreateNew.await(10000L);
            long end = System.currentTimeMillis();
            if (metrics != null) {
                long time = end - start;
                Logger.debug("UserCenter", "addWaitLoginTime : " + time);
                metrics.recordLoginWait(time);
            }
            firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (firebaseUser == null) return null;
        }
        BlockingWaiter.Latch canCreateNew = BlockingWaiter.newLatch(1);
        BlockingWaiter.Holder<String> holder = new BlockingWaiter.Holder<>();
        Logger.debug("UserCenter", "getApiAuthorization: " + (System.currentTimeMillis() - lastApiAuthTime > 30 * 60 * 1000L));
        long start = System.currentTimeMillis();
        // A forced refresh is asked for only when check() is false and over 30 minutes have
        // passed; with lastApiAuthTime at 0 that is always the case.
        firebaseUser.getIdToken(!UserTypeChecker.check() && System.currentTimeMillis() - lastApiAuthTime > 30 * 60 * 1000L).addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null && task.getResult().getToken() != null) {
                // Cached with a 30-minute expiry, the same window that decides when the next
                // forced refresh happens.
                Prefs.getInstance().putWithExpiry("api_authorization", 30 * 60 * 1000L, task.getResult().getToken());
                holder.set(task.getResult().getToken());
            }
            // 只记录是否拿到 token，不输出 token 本身
            Logger.debug("UserCenter", "getApiAuthorization: " + !StringUtils.isEmpty(holder.get()));
            canCreateNew.countDown();
        });
        // Stamped when the request is issued, before the wait, so a timed-out request still delays
        // the next forced refresh by 30 minutes.
        lastApiAuthTime = System.currentTimeMillis();
        // If 15000 ms pass first, the holder is usually still empty and null is returned, even if
        // the token arrives later.
        canCreateNew.await(15000L);
        long end = System.currentTimeMillis();
        if (metrics != null) metrics.recordTokenWait((end - start));
        if (!StringUtils.isEmpty(holder.get())) {
            Prefs.getInstance().putWithExpiry("api_authorization", 30 * 60 * 1000L, holder.get());
        }
        return holder.get();
    }

    /**
     * While AdSession is paused, a non-empty super group id wins. Otherwise the stored remote id
     * is used, falling back to AdSession's group id, or to "" if reading that throws.
     */
    public String getRemoteUserGroupId() {
        if (ServiceLocator.get(AdSession.class).isPaused()) {
            String superId = Prefs.getInstance().getString("super_remote_user_group_id");
            if (!StringUtils.isEmpty(superId)) return superId;
        }
        String defaultGroupId = "";
        try {
            defaultGroupId = ServiceLocator.get(AdSession.class).getGroup().getId();
        } catch (Exception e) {

        }
        return Prefs.getInstance().getString("remote_user_group_id", defaultGroupId);
    }

    /**
     * 是否登录
     */
    @Deprecated
    public boolean isLoggedIn() {
        // Requires a provider id other than "init", so anonymous accounts built by
        // signInAnonymously do not count.
        return user != null && !TextUtils.isEmpty(user.getProviderId())
                && !TextUtils.equals(user.getProviderId(), "init");
    }

    /**
     * Returns "fake_id" while no user is held.
     */
    public String getUserId() {
        return getUserOrFake().getId();
    }

    /**
     * Normal login is checked first, so the anonymous flag matters only when isLoggedIn is false.
     */
    public LoginType getLoginType() {
        if (isLoggedIn()) {
            return LoginType.LOGIN_NORMAL;
        }
        if (Prefs.getInstance().getBoolean("upload_anonymous_login")) {
            return LoginType.LOGIN_ANONYMOUS;
        }
        return LoginType.NOT_LOGIN;
    }

    /**
     * 缺失信息类型
     */
    @Nullable
    public MissingInfoType getMissingInfoType() {
        // Sex is checked before age, and missing info counts as missing sex; null means both are
        // present.
        UserSubmitInfo submitInfo = getUserSubmitInfo();
        if (submitInfo == null || submitInfo.getSex() == null) {
            return MissingInfoType.SEX;
        }
        if (submitInfo.getAge() == null) return MissingInfoType.AGE;
        return null;
    }

    /**
     * Returns a new empty SNSInfo when none is held; changes to it are not saved.
     */
    public User.SNSInfo getSnsInfo() {
        if (user == null || user.getSnsInfo() == null) {
            return new User.SNSInfo();
        }
        return user.getSnsInfo();
    }

    @Nullable
    public UserSubmitInfo getUserSubmitInfo() {
        try {
            if (user == null){
                String content = Prefs.getInstance().getString("user_info", "");
                if (StringUtils.isEmpty(content)){
                    return null;
                }
                user = JsonModels.createModel(content, User.class);
            }
            UserSubmitInfo submitInfo = new UserSubmitInfo(user.getSex(), user.getAge(), user.getFavorTag());
            if (!submitInfo.isInfoEmpty()){
                return submitInfo;
            }
        } catch (Throwable e) {
// ignore
        }
        return null;
    }

    /**
     * The cached token is cleared first so API calls get a token for whichever user is restored.
     * With no stored user or only the fake one, observers are told before an anonymous sign-in
     * starts; otherwise tracking, the bus and sync start before they are told.
     */
    public void restoreUser() {
        try {
            clearApiAuthorization();
            user = JsonModels.createModel(Prefs.getInstance().getString("user_info", ""), User.class);
            if (user == null || StringUtils.equals(user.getId(), "fake_id")) {
                UserStateHolder.notifier.notifyChanged();
                signInAnonymouslyWithoutCallback();
            } else {
                MultiAppTracker.INSTANCE.setUid(user.getId());
                observeSyncBus();
                syncUserInfo(false);
                UserStateHolder.notifier.notifyChanged();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    //判断用户等级
    public boolean isProUser() {
        // Only while AdSession.isVisible is true; then the user's pro type must appear in
        // AdSession's tracking-URL array, and the fake user works when no user is held.
        if (ServiceLocator.get(AdSession.class).isVisible()) {
            User tmp = getUserOrFake();
            return Arrays.asList(ServiceLocator.get(AdSession.class).getTrackingUrls()).contains(tmp.getProType());
        }
        return false;
    }

    /**
     * Values returned by getLoginType, from a real provider login down to no login at all.
     */
    public enum LoginType {
        LOGIN_NORMAL, LOGIN_ANONYMOUS, NOT_LOGIN
    }
}
