/*
 * Client for the sticker-pack REST endpoints. It pages through pack lists, fetches single packs,
 * reports user operations, edits, deletes and uploads packs, and exports a local pack to a zip for
 * upload. The list loaders share three static collections, all keyed by a caller-chosen key. One
 * is a set that ignores a second load for a key already in flight. The other two hold a cursor and
 * a page number that each successful response advances; the cursor "end" stops further non-reset
 * fetches. Reset loads can show cached or bundled-asset packs as a preview or as a fallback on
 * failure, and a few calls block on a latch until their async callback fires.
 */
package app.sticker.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calrolin.usercenter.User;
import com.calrolin.usercenter.UserManager;
import com.bratelio.sticker.http.HttpApiHelper;
import com.bratelio.sticker.http.Result;
import com.bratelio.sticker.http.ResultCallback;
import com.bratelio.sticker.http.FileBodyFactory;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerExt;
import com.bratelio.sticker.pojo.StickerPack;
import com.bratelio.sticker.pack.PackFileUris;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.common.data.JsonModels;

import app.media.FileUtils;
import app.media.FingerprintUtils;
import app.media.StringUtils;
import app.media.BitmapUtils;
import app.media.BlockingWaiter;
import app.media.CollectionUtils;
import app.session.Prefs;
import app.ads.feed.AdSession;
import app.permission.model.UGCPackHelper;
import app.analytics.EventTracker;
import callback.ListLoadCallback;
import helper.LocalStickerHelper;
import helper.PresetAssetsHelper;
import core.AppContext;
import kotlin.Triple;
import logging.Logger;
import files.ByteArrayCodec;
import files.FileBytesReader;
import account.UserTypeChecker;
import locator.ServiceLocator;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import tracking.EventBuilder;
import app.analytics.EventParams;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 线上贴纸API
 */
public class OnlinePackApi {

    /**
     * Log tag used by every log call in this class, including the ones inside anonymous callbacks,
     * so all request logs can be filtered together.
     */
    private static final String TAG = "Api.Http.Pack";

    /**
     * Tab list endpoints, chosen by type code in loadPackListByTypeAndTag; the braced segments in
     * the user and pack paths are filled from the path-parameter map sent with each request.
     */
    private static final String PATH_TABS_TOP = "/r/p/tabs/tops";
    private static final String PATH_TABS_HDS = "/r/p/tabs/hds";
    private static final String PATH_TABS_SHARES = "/r/p/tabs/top/shares";
    private static final String PATH_TABS_TRENDINGS = "/r/p/tabs/trendings";
    private static final String PATH_TABS_NEWS = "/r/p/tabs/news";
    private static final String PATH_TAB_PACKS = "/r/t/tabs/packs";
    private static final String PATH_USER_PACKS = "/r/u/users/{userId}/packs";
    private static final String PATH_USER_PUBLISH = "/r/u/users/{userId}/published/packs";
    private static final String PATH_USER_DOWNLOAD = "/r/u/users/{userId}/downloaded/packs";
    private static final String PATH_HDS_CUSTOM = "/r/p/tabs/hds/custom";
    private static final String PATH_HDS_SIGNAL = "/r/p/tabs/hds/signal";
    /**
     * Besides being a list endpoint, this is the only path for which loadDefaultPacks reads the
     * featured-packs asset instead of the general default asset.
     */
    private static final String PATH_HDS_BEST = "/r/p/tabs/hds/best";
    private static final String PATH_FOLLOWINGS = "/r/u/users/{userId}/following/packs";
    private static final String PATH_SEARCH = "/r/p/packs/list/search";
    /**
     * Its {packId} segment is filled from the userId argument of loadOnlinePackList, which puts
     * that one value under both placeholder names.
     */
    private static final String PACK_RELATEDS = "/r/p/packs/{packId}/relateds";

    /**
     * Next "after" cursor for each list key: the last pack's identifier, or score and count for
     * keyword searches, or "end" once a page came back short. A missing entry makes getPagingState
     * start from scratch.
     */
    private static final Map<String, String> pagingCursors = Collections.synchronizedMap(new HashMap<>());
    /**
     * Page number to send next for each list key; it starts at 1 and is incremented only by a
     * successful response, together with the cursor.
     */
    private static final Map<String, Integer> pagingPages = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keys whose load is in flight. Adding a key gates entry to a loader, and the single remove in
     * a callback both ends the load and tells that callback it is still the one to report. The
     * synchronized wrappers make each add, get, put and remove atomic across the threads the
     * callbacks run on.
     */
    private static final Set<String> loadingPortals = Collections.synchronizedSet(new HashSet<>());

    /**
     * Operations reported by sendPackOperation; the lowercase string of each constant is sent as
     * the "operation" body field.
     */
    public enum OperationType {
        DOWNLOAD("download"),
        LIKE("like"),
        REPORT("report"),
        SHARE("share"),
        ACTIVE("active"),
        DAMAGE("damage"),
        STAR("star"),
        OTHER("other"),
        REPORT_COPYRIGHT("reportCopyright"),
        VIEW("view");

        private final String value;

        OperationType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Maps numeric codes to operations. Code 6 and any unlisted code fall to OTHER, for
         * example fromCode(6) returns OTHER, and sendPackOperation sends nothing for OTHER, so
         * unmapped codes never reach the server.
         */
        public static OperationType fromCode(int code) {
            switch (code) {
                case 1:
                    return DOWNLOAD;
                case 2:
                    return LIKE;
                case 3:
                    return REPORT;
                case 4:
                    return SHARE;
                case 5:
                    return ACTIVE;
                case 7:
                    return DAMAGE;
                case 8:
                    return STAR;
                case 9:
                    return OTHER;
                case 10:
                    return REPORT_COPYRIGHT;
                case 11:
                    return VIEW;
                default:
                    return OTHER;
            }
        }
    }

    /**
     * Loads one page of packs for a tab, optionally filtered by tag, and reports it through the
     * listener. A reset starts again from page 1 with no cursor; otherwise the stored cursor and
     * page continue the list. Results and errors arrive asynchronously via onLoaded, onError and
     * possibly onPreview.
     */
    public static void loadTabPacks(final String key, final String fetchMode, final boolean reset, final boolean skipPreview, String tag, boolean anim, final ListLoadCallback<OnlineStickerPack> listenerWithError) {
        // A second call for a key that is still loading returns here without calling the listener
        // at all, so the caller must not wait for a reply to such a call.
        if (loadingPortals.add(key)) {
            final Pair<String, Integer> paging = getPagingState(key, reset);
            // A non-reset call after the list reached "end" takes the else branch and gets an
            // empty, non-loadable result without any request.
            if (reset || !StringUtils.equals(paging.first, "end")) {
                final Map<String, Object> params = new LinkedHashMap<>();
                // The page size of 12 is also the threshold the success handler uses to decide
                // whether more pages exist; change both together.
                params.put("limit", Integer.valueOf(12));
                params.put("anim", Integer.valueOf(anim ? 1 : 0));
                // On a first or reset page the cursor is the empty string, so no "after" parameter
                // is sent.
                if (!StringUtils.isEmpty(paging.first)) {
                    params.put("after", paging.first);
                }
                if (paging.second != null) {
                    params.put("page", paging.second);
                }
                if (!StringUtils.isEmpty(tag)) {
                    params.put("tag", tag);
                }
                // Every list request also sends the AdSession creation time and type as client_ver
                // and day; buildListParams adds the same two fields for the other loaders.
                params.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
                params.put("day", ServiceLocator.get(AdSession.class).getType());
                Logger.d(TAG, "loadOnlinePackList: " + PATH_TAB_PACKS + "; param=" + params);
                try {
                    EventTracker.logEvent("Api_Pack_Request");
                    // Only this loader records pull timing and the pull or load analytics events.
                    recordPullTime(fetchMode);
                    // When deferEmptyResult takes over, no preview and no request happen; the key
                    // stays in loadingPortals until the deferred task reports.
                    if (!deferEmptyResult(key, reset, listenerWithError)) {
                        // The preview reads cached or asset data right away and posts it to
                        // onPreview shortly afterwards, before the network reply; the reply later
                        // replaces it through onLoaded.
                        if (reset && !skipPreview) {
                            fetchPacksPreview(PATH_TAB_PACKS, params, false, listenerWithError);
                        }
                        // A pull-to-refresh passes false in the slot that loadPackInfo fills with
                        // useCache, so pulls go to the network while other fetch modes may be
                        // served from cache.
                        HttpApiHelper.getAsync(PATH_TAB_PACKS, params, null, !StringUtils.equals("onPull", fetchMode), 0L, new ResultCallback<Result>() {
                            @Override
                            public void onSuccess(Result result) {
                                EventTracker.logEvent("Api_Pack_Request_Online_Succ");
                                // If the key was already cleared, this reply is dropped so the
                                // listener hears about one load only once.
                                if (!OnlinePackApi.loadingPortals.remove(key)) {
                                    return;
                                }
                                try {
                                    List<OnlineStickerPack> packs = OnlinePackApi.parsePacks(result.getContent());
                                    // A full page means more may follow. With 12 packs the last
                                    // pack's identifier becomes the next cursor; with 7 packs the
                                    // cursor becomes "end" and the next non-reset call returns
                                    // empty at once.
                                    boolean loadable = CollectionUtils.size(packs) >= 12;
                                    String lastId = "end";
                                    if (loadable) {
                                        lastId = packs.get(CollectionUtils.size(packs) - 1).getIdentifier();
                                    }
                                    if (listenerWithError != null) {
                                        // The listener receives the filtered list, while the
                                        // cursor above still comes from the unfiltered last pack,
                                        // so the paging position does not depend on the filter.
                                        listenerWithError.onLoaded(reset, loadable, OnlinePackApi.filterIpPacks(packs));
                                    }
                                    // Cursor and page advance only after a parse without
                                    // exceptions; if parsing throws, the old values stay and the
                                    // next call asks for the same page again.
                                    OnlinePackApi.pagingCursors.put(key, lastId);
                                    OnlinePackApi.pagingPages.put(key, paging.second + 1);
                                } catch (Throwable th) {
                                    Logger.e(OnlinePackApi.TAG, "loadOnlinePackList 0: ", th);
                                    if (listenerWithError != null) {
                                        listenerWithError.onError(Collections.emptyList(), th.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Result result) {
                                EventTracker.logEvent("Api_Pack_Request_Online_Failed");
                                if (!OnlinePackApi.loadingPortals.remove(key)) {
                                    return;
                                }
                                // A failed reset falls back to cached or bundled default packs and
                                // marks the list "end", so it reports success, non-loadable,
                                // instead of an error.
                                if (reset) {
                                    OnlinePackApi.pagingCursors.put(key, "end");
                                    if (listenerWithError != null) {
                                        listenerWithError.onLoaded(true, false, OnlinePackApi.fetchPacks(OnlinePackApi.PATH_TAB_PACKS, params, false));
                                    }
                                    return;
                                }
                                // A failed non-reset page leaves cursor and page unchanged, so
                                // retrying the load asks for the same page.
                                Logger.w(OnlinePackApi.TAG, "loadOnlinePackList 1: " + result.getMsg());
                                if (listenerWithError != null) {
                                    listenerWithError.onError(Collections.emptyList(), result.getMsg());
                                }
                            }
                        });
                    }
                } catch (Throwable th) {
                    // An exception while starting the load must release the key here, because no
                    // callback will run to do it.
                    Logger.e(TAG, "loadOnlinePackList: ", th);
                    loadingPortals.remove(key);
                    if (listenerWithError != null) {
                        listenerWithError.onError(Collections.emptyList(), th.getMessage());
                    }
                }
            } else {
                // Reached only without reset and with the cursor at "end": the key is released and
                // an empty, non-loadable page is reported without a request.
                if (listenerWithError != null) {
                    listenerWithError.onLoaded(false, false, Collections.emptyList());
                }
                loadingPortals.remove(key);
            }
        }
    }

    /**
     * Generic paged loader for any list path given as url. It follows the same in-flight, cursor,
     * preview and fallback rules as loadTabPacks, but without the tag, pull-time tracking and
     * request events, and it adds keyword and wa_count parameters.
     */
    public static void loadOnlinePackList(final String key, final String fetchMode, final boolean reset, final boolean skipPreview, final String url, final String keyword, final String userId, long waCount, boolean anim, final ListLoadCallback<OnlineStickerPack> listener) {
        Logger.d(TAG, "portal = " + key + " url = " + url);

        if (loadingPortals.add(key)) {
            final Pair<String, Integer> paging = getPagingState(key, reset);
            if (reset || !StringUtils.equals(paging.first, "end")) {
                // wa_count is sent only when userId is non-empty; the keyword, when present, also
                // changes how the cursor is built on success.
                final Map<String, Object> params = buildListParams(!TextUtils.isEmpty(userId), paging, keyword, anim, waCount);

                Logger.d(TAG, "loadOnlinePackList: " + url + "; param=" + params);
                try {
                    if (!deferEmptyResult(key, reset, listener)) {
                        if (reset && !skipPreview) {
                            fetchPacksPreview(url, params, false, listener);
                        }
                        ResultCallback<Result> callback = new ResultCallback<Result>() {

                            @Override
                            public void onSuccess(Result result) {
                                if (!loadingPortals.remove(key)) {
                                    return;
                                }
                                try {
                                    List<OnlineStickerPack> packs = parsePacks(result.getContent());
                                    boolean loadable = CollectionUtils.size(packs) >= 12;
                                    String cursor = "end";
                                    if (loadable) {
                                        OnlineStickerPack lastPack = packs.get(CollectionUtils.size(packs) - 1);
                                        // Keyword searches page by score and count instead of by
                                        // identifier. For example, a last pack with score 3 and
                                        // dCount 40 gives the cursor "3,40", sent as "after" on
                                        // the next page.
                                        cursor = !TextUtils.isEmpty(keyword) ? lastPack.getScore() + "," + lastPack.getdCount() : lastPack.getIdentifier();
                                    }
                                    if (listener != null) {
                                        listener.onLoaded(reset, loadable, OnlinePackApi.filterIpPacks(packs));
                                    }

                                    pagingCursors.put(key, cursor);
                                    pagingPages.put(key, paging.second + 1);
                                } catch (Throwable th) {
                                    Logger.e(TAG, "loadOnlinePackList 0: ", th);
                                    if (listener != null) {
                                        listener.onError(Collections.emptyList(), th.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Result result) {
                                if (!loadingPortals.remove(key)) {
                                    return;
                                }
                                if (reset) {
                                    pagingCursors.put(key, "end");
                                    if (listener != null) {
                                        listener.onLoaded(true, false, OnlinePackApi.fetchPacks(url, params, false));
                                    }
                                    return;
                                }
                                Logger.w(TAG, "loadOnlinePackList 1: " + result.getMsg());
                                if (listener != null) {
                                    listener.onError(Collections.emptyList(), result.getMsg());
                                }
                            }
                        };
                        // Both placeholders receive userId, so one map serves user paths and the
                        // related-packs path alike; a placeholder absent from the url is simply
                        // not used by it.
                        HashMap<String, String> pathParams = new HashMap<>();
                        pathParams.put("userId", userId);
                        pathParams.put("packId", userId);
                        HttpApiHelper.getAsync(url, params, pathParams, !StringUtils.equals("onPull", fetchMode), 0L, callback);

                    }
                } catch (Throwable th) {
                    Logger.e(TAG, "loadOnlinePackList: ", th);
                    loadingPortals.remove(key);
                    if (listener != null) {
                        listener.onError(Collections.emptyList(), th.getMessage());
                    }
                }
            } else {
                if (listener != null) {
                    listener.onLoaded(reset, false, Collections.emptyList());
                }
                loadingPortals.remove(key);
            }
        }
    }

    /**
     * When auto-play is on, packs with a non-empty ralreLin are dropped from a copy. Otherwise the
     * same list instance is returned.
     */
    private static List<OnlineStickerPack> filterIpPacks(List<OnlineStickerPack> list) {
        if (!ServiceLocator.get(AdSession.class).isAutoPlay()) {
            return list;
        }
        List<OnlineStickerPack> filtered = new ArrayList<>(list);
        Iterator<OnlineStickerPack> it = filtered.iterator();
        while (it.hasNext()) {
            if (!TextUtils.isEmpty(it.next().getRalreLin())) {
                it.remove();
            }
        }
        return filtered;
    }

    /**
     * Reads cached or default packs synchronously on the calling thread and hands them to
     * onPreview after a 20 ms post. With skipDefaults the bundled asset is not used, and an empty
     * result posts nothing at all.
     */
    private static void fetchPacksPreview(final String path, final Map<String, Object> params, final boolean skipDefaults, final ListLoadCallback<OnlineStickerPack> listenerWithError) {
        final List<OnlineStickerPack> packList = fetchPacks(path, params, skipDefaults);
        if (CollectionUtils.isEmpty(packList)) {
            return;
        }
        // The preview list is captured before posting, so later changes to the cache do not alter
        // what onPreview receives.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                OnlinePackApi.deliverPreviewPacks(listenerWithError, packList);
            }
        }, 20L);
    }

    /**
     * Pages through a user's packs: type 0 lists published packs, type 2 all the user's packs, and
     * any other type the downloaded packs. Paging, preview and failure handling follow
     * loadOnlinePackList, but defaults are skipped and no filter is applied.
     */
    public static void loadUserPackList(final String key, final String fetchMode, final String userId, final boolean reset, final boolean skipPreview, final int type, final boolean anim, final ListLoadCallback<OnlineStickerPack> listenerWithError) {
        if (loadingPortals.add(key)) {
            final Pair<String, Integer> paging = getPagingState(key, reset);
            if (reset || !StringUtils.equals(paging.first, "end")) {
                // Example: type 1 keeps the downloaded-packs path, type 0 switches to published
                // packs and type 2 to the user's pack list.
                String userPath = PATH_USER_DOWNLOAD;
                if (type == 0) {
                    userPath = PATH_USER_PUBLISH;
                } else if (type == 2) {
                    userPath = PATH_USER_PACKS;
                }
                final String path = userPath;
                // No wa_count and no keyword are sent for user lists, so the cursor is always the
                // last pack's identifier.
                final Map<String, Object> params = buildListParams(false, paging, null, anim, 0L);
                Logger.d(TAG, "loadUserOnlinePackList: " + path + "; param=" + params);
                try {
                    if (!deferEmptyResult(key, reset, listenerWithError)) {
                        if (reset && !skipPreview) {
                            // Passing true keeps the bundled default packs out of a user's list,
                            // both in the preview and in the failure fallback below.
                            fetchPacksPreview(path, params, true, listenerWithError);
                        }
                        ResultCallback<Result> callback = new ResultCallback<Result>() {
                            @Override
                            public void onSuccess(Result result) {
                                if (!OnlinePackApi.loadingPortals.remove(key)) {
                                    return;
                                }
                                try {
                                    List<OnlineStickerPack> packs = OnlinePackApi.parsePacks(result.getContent());
                                    boolean loadable = CollectionUtils.size(packs) >= 12;
                                    // Unlike the other loaders, the cursor is stored before the
                                    // listener runs and the packs reach it unfiltered; the page
                                    // number still advances only after the listener returns.
                                    OnlinePackApi.pagingCursors.put(key, loadable ? packs.get(CollectionUtils.size(packs) - 1).getIdentifier() : "end");
                                    if (listenerWithError != null) {
                                        listenerWithError.onLoaded(reset, loadable, packs);
                                    }
                                    OnlinePackApi.pagingPages.put(key, paging.second + 1);
                                } catch (Throwable th) {
                                    Logger.e(OnlinePackApi.TAG, "loadUserOnlinePackList 0: ", th);
                                    if (listenerWithError != null) {
                                        listenerWithError.onError(Collections.emptyList(), th.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Result result) {
                                if (!OnlinePackApi.loadingPortals.remove(key)) {
                                    return;
                                }
                                if (reset) {
                                    OnlinePackApi.pagingCursors.put(key, "end");
                                    if (listenerWithError != null) {
                                        listenerWithError.onLoaded(true, false, OnlinePackApi.fetchPacks(path, params, true));
                                    }
                                    return;
                                }
                                Logger.w(OnlinePackApi.TAG, "loadUserOnlinePackList 1: " + result.getMsg());
                                if (listenerWithError != null) {
                                    listenerWithError.onError(Collections.emptyList(), result.getMsg());
                                }
                            }
                        };
                        // Only the userId placeholder is supplied here, since all three user paths
                        // use just that one.
                        HttpApiHelper.getAsync(path, params, Collections.singletonMap("userId", userId), !StringUtils.equals("onPull", fetchMode), 0L, callback);
                    }
                } catch (Throwable th) {
                    Logger.e(TAG, "loadUserOnlinePackList: ", th);
                    loadingPortals.remove(key);
                    if (listenerWithError != null) {
                        listenerWithError.onError(Collections.emptyList(), th.getMessage());
                    }
                }
            } else {
                if (listenerWithError != null) {
                    listenerWithError.onLoaded(reset, false, Collections.emptyList());
                }
                loadingPortals.remove(key);
            }
        }
    }

    /**
     * Tags every pack with the PRESET_PACK_KEY extra. A failure on any pack stops the loop
     * silently, so packs after it stay unmarked.
     */
    private static void markPresetPacks(List<OnlineStickerPack> list) {
        try {
            for (OnlineStickerPack onlineStickerPack : list) {
                onlineStickerPack.getExtras().putExtra("PRESET_PACK_KEY", true);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds the offline list used for previews and failed resets: the cached response for this
     * path and query if one parses to at least one pack, otherwise the bundled defaults unless
     * skipDefaults is set. The result is passed through filterIpPacks, and an empty list comes
     * back when neither source yields anything.
     */
    private static List<OnlineStickerPack> fetchPacks(String path, Map<String, Object> map, boolean skipDefaults) {
        String cached = HttpApiHelper.getCached(path, map, null, true);
        List<OnlineStickerPack> packs = new ArrayList<>();
        if (!StringUtils.isEmpty(cached)) {
            packs.addAll(parsePacks(cached));
        }
        // Defaults replace an empty cache but are never merged with cached packs.
        if (!skipDefaults && CollectionUtils.isEmpty(packs)) {
            packs.addAll(loadDefaultPacks(path));
        }
        return filterIpPacks(packs);
    }


    /**
     * Returns the cursor and page to request. A reset or an unknown key gives ("", 1). Otherwise
     * the stored pair is returned, for example ("p42", 3) after two full pages whose last pack was
     * p42.
     */
    private static Pair<String, Integer> getPagingState(String key, boolean reset) {
        if (pagingCursors.get(key) == null || reset) {
            return new Pair<>("", Integer.valueOf(1));
        }
        return new Pair<>(pagingCursors.get(key), pagingPages.get(key));
    }

    /**
     * While AdSession reports muted, list loads skip the network. After 200 ms finishDeferredEmpty
     * delivers the bundled defaults, and true tells the caller to do nothing more. The key is
     * released only in that delayed task.
     */
    private static boolean deferEmptyResult(final String key, final boolean reset, final ListLoadCallback<OnlineStickerPack> listenerWithError) {
        if (!ServiceLocator.get(AdSession.class).isMuted()) {
            return false;
        }
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                OnlinePackApi.finishDeferredEmpty(key, listenerWithError, reset);
            }
        }, 200L);
        return true;
    }


    /**
     * Called only from the delayed post in deferEmptyResult. A null listener is skipped. It
     * reports loadable=true, yet the cursor is set to "end", so a following non-reset
     * load returns an empty list at once.
     */
    private static void finishDeferredEmpty(String key, ListLoadCallback<OnlineStickerPack> listenerWithError, boolean reset) {
        // Releasing the key here ends the in-flight state that deferEmptyResult left in place, so
        // repeat calls for this key during the 200 ms delay are ignored.
        if (!loadingPortals.remove(key)) {
            return;
        }
        try {
            if (listenerWithError != null) {
                listenerWithError.onLoaded(reset, true, loadDefaultPacks(null));
            }
            pagingCursors.put(key, "end");
        } catch (Throwable th) {
            if (listenerWithError != null) {
                listenerWithError.onError(Collections.emptyList(), th.getMessage());
            }
        }
    }

    /**
     * Any exception thrown by onPreview is logged and swallowed, so a failing preview cannot break
     * the posted task or prevent the later onLoaded.
     */
    private static void deliverPreviewPacks(ListLoadCallback<OnlineStickerPack> listenerWithError, List<OnlineStickerPack> list) {
        try {
            listenerWithError.onPreview(list);
        } catch (Throwable th) {
            Logger.e(TAG, "loadPreviewPacks: ", th);
        }
    }

    /**
     * Reads the bundled pack list from assets: the featured asset for PATH_HDS_BEST, otherwise the
     * default asset whose name PresetAssetsHelper prefixes, including for a null path. Any failure
     * is logged and yields an empty list instead of throwing.
     */
    public static List<OnlineStickerPack> loadDefaultPacks(String path) {
        List<OnlineStickerPack> packs = new ArrayList<>();
        try {
            InputStream openStream;
            if (PATH_HDS_BEST.equals(path)) {
                Logger.d(TAG, "function hds best filename = " + "default_featured_packs.json");
                openStream = AppContext.getContext().getAssets().open("default_featured_packs.json");
            } else {
                String assetName = PresetAssetsHelper.withAssetPrefix("default_packs.json");
                Logger.d(TAG, "function loadDefaultPacks filename = " + assetName);
                openStream = AppContext.getContext().getAssets().open(assetName);
            }
            byte[] buffer;
            // The try-with-resources on the existing stream closes the asset after the single read
            // into a buffer sized by available().
            try (openStream) {
                buffer = new byte[openStream.available()];
                openStream.read(buffer);
            }
            List<OnlineStickerPack> parsedPacks = parsePacks(new String(buffer));
            // For internal users every bundled pack is tagged as a preset pack through
            // markPresetPacks before being returned.
            if (UserTypeChecker.isInternalUser()) {
                markPresetPacks(parsedPacks);
            }
            packs.addAll(parsedPacks);
        } catch (Throwable th) {
            Logger.e(TAG, th);
        }
        return packs;
    }

    /**
     * For "onPull" it stores the current time and logs the time since the previous pull; any other
     * mode logs only a load-request event and leaves the stored time unchanged.
     */
    private static void recordPullTime(String fetchMode) {
        if (!StringUtils.equals(fetchMode, "onPull")) {
            EventTracker.logEvent("Api_List_OnLoad_Request");
            return;
        }
        long lastPullTime = Prefs.getInstance().getLong("last_pull_time", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        Prefs.getInstance().putLong("last_pull_time", currentTimeMillis);
        long duration = 0;
        // The first pull ever has no stored time and reports "0". Otherwise, with a stored
        // 1,000,000 and a current 1,060,000, the duration is 60,000 ms and goes through
        // EventBuilder.formatDuration.
        if (lastPullTime != 0) {
            duration = currentTimeMillis - lastPullTime;
        }

        EventTracker.logEventWithParams("Api_List_OnPull_Request", EventBuilder.builder().add("duration", duration == 0 ? "0" : EventBuilder.formatDuration(duration)).build());
    }

    /**
     * Builds the list query in a fixed insertion order. For example withWaCount=true, pair ("abc",
     * 3), keyword "cat" and anim=false give limit=12, anim=0, after=abc, page=3, wa_count,
     * keyword=cat, client_ver and day.
     */
    private static Map<String, Object> buildListParams(boolean withWaCount, Pair<String, Integer> pair, String keyword, boolean anim, long waCount) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("limit", Integer.valueOf(12));
        params.put("anim", Integer.valueOf(anim ? 1 : 0));
        if (!StringUtils.isEmpty(pair.first)) {
            params.put("after", pair.first);
        }
        if (pair.second != null) {
            params.put("page", pair.second);
        }
        if (withWaCount) {
            params.put("wa_count", Long.valueOf(waCount));
        }
        if (!StringUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        params.put("day", ServiceLocator.get(AdSession.class).getType());
        return params;
    }

    /**
     * Parses one pack. The exclusion strategy makes Gson skip fields named updateTime, author,
     * timestamp and stickers, so those stay at their defaults even when the JSON carries them. A
     * new Gson is built on each call.
     */
    private static OnlineStickerPack parsePack(String json) {
        return (OnlineStickerPack) JsonModels.createModel(json, OnlineStickerPack.class, new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(Class<?> cls) {
                return false;
            }

            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                return StringUtils.isOneOf(fieldAttributes.getName(), "updateTime", "author", "timestamp", "stickers");
            }
        }).create());
    }

    /**
     * List version of parsePack with the same four skipped fields; the parsed OnlineStickerPack
     * list is what every list loader and fallback here delivers.
     */
    public static List<OnlineStickerPack> parsePacks(String json) {
        return JsonModels.createModels(json, OnlineStickerPack.class, new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(Class<?> cls) {
                return false;
            }

            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                return StringUtils.isOneOf(fieldAttributes.getName(), "updateTime", "author", "timestamp", "stickers");
            }
        }).create());
    }

    /**
     * Maps legacy type codes to list paths and delegates to loadOnlinePackList: 4 top, 7 shares,
     * 107 trending, 110 HD, 111 HD custom, 120 search, 130 related, 140 followings, 150 HD signal.
     * Any other code, such as 0, loads the news tab.
     */
    @Deprecated
    public static void loadPackListByTypeAndTag(String key, String fetchMode, boolean doReset, boolean preview, int type2, String keyword, String userId, long limit, boolean isAdult, ListLoadCallback<OnlineStickerPack> listenerWithError) {
        String path;
        switch (type2) {
            case 4:
                path = PATH_TABS_TOP;
                break;
            case 7:
                path = PATH_TABS_SHARES;
                break;
            case 107:
                path = PATH_TABS_TRENDINGS;
                break;
            case 110:
                path = PATH_TABS_HDS;
                break;
            case 111:
                path = PATH_HDS_CUSTOM;
                break;
            case 120:
                path = PATH_SEARCH;
                break;
            case 130:
                path = PACK_RELATEDS;
                break;
            case 140:
                path = PATH_FOLLOWINGS;
                break;
            case 150:
                path = PATH_HDS_SIGNAL;
                break;
            default:
                path = PATH_TABS_NEWS;
                break;
        }
        // The limit argument goes into loadOnlinePackList's waCount slot, so it is sent as
        // wa_count, and only when userId is non-empty; the page size stays 12.
        loadOnlinePackList(key, fetchMode, doReset, preview, path, keyword, userId, limit, isAdult, listenerWithError);
    }

    /**
     * Same as loadPackListByTypeAndTag with a wa_count of 0.
     */
    @Deprecated
    public static void loadPackListByType(String key, String fetchMode, boolean doReset, boolean preview, int type2, String keyword, String userId, boolean isAdult, ListLoadCallback<OnlineStickerPack> listener) {
        loadPackListByTypeAndTag(key, fetchMode, doReset, preview, type2, keyword, userId, 0L, isAdult, listener);
    }

    /**
     * Without a keyword or userId, neither keyword nor wa_count is sent, and the placeholders
     * receive null.
     */
    @Deprecated
    public static void loadPackListByTypeSimple(String key, String fetchMode, boolean doReset, boolean preview, int type, boolean isAdult, ListLoadCallback<OnlineStickerPack> listener) {
        loadPackListByTypeAndTag(key, fetchMode, doReset, preview, type, null, null, 0L, isAdult, listener);
    }

    /**
     * Parses the single pack stored in the preset_pack.json asset. Any read or parse failure is
     * swallowed and returns null, so callers must handle null.
     */
    public static OnlineStickerPack loadPresetPack() {
        OnlineStickerPack onlineStickerPack = null;
        try {
            InputStream open = AppContext.getContext().getAssets().open("preset_pack.json");
            try (open) {
                byte[] buffer = new byte[open.available()];
                open.read(buffer);
                onlineStickerPack = parsePack(new String(buffer));
            }
        } catch (Throwable ignored) {
        }
        return onlineStickerPack;
    }

    /**
     * Cached variant of loadPackInfo; it returns null if the request fails or does not finish in
     * time.
     */
    public static OnlineStickerPack loadPackInfoWithCache(String packId, long timeout) {
        return loadPackInfo(packId, true, timeout);
    }

    /**
     * Fetches one pack by id and blocks the calling thread until the callback counts down the
     * latch or the timeout elapses. It returns the parsed pack, or null on failure, parse failure
     * or timeout.
     */
    public static OnlineStickerPack loadPackInfo(String packId, boolean useCache, long timeout) {
        // The id is substituted into the URL path, so empty ids and ids containing "/" are
        // rejected before any request.
        if (StringUtils.isEmpty(packId) || StringUtils.contains(packId, "/")) {
            return null;
        }
        final BlockingWaiter.Latch latch = BlockingWaiter.createLatch(1);
        final BlockingWaiter.Holder<OnlineStickerPack> pack = new BlockingWaiter.Holder<>();
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        HttpApiHelper.getAsync("/r/p/packs/{packId}", map, Collections.singletonMap("packId", packId), useCache, 0L, new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                pack.set(OnlinePackApi.parsePack(result.getContent()));
                latch.countDown();
            }

            @Override
            public void onFailure(Result result) {
                Logger.w(OnlinePackApi.TAG, "loadOnlinePackInfo: " + result.getMsg());
                latch.countDown();
            }
        });
        // With timeout 0 or less there is no wait, so the result is whatever the callback has
        // already set by the time get runs.
        if (timeout > 0) {
            latch.await(timeout);
        }
        return (OnlineStickerPack) pack.get();
    }

    /**
     * Sends an operation with no tags, no content, score 0 and no channel.
     */
    public static void operatePack(String packId, OperationType operateType) {
        operatePackWithTags(packId, operateType, null, null, 0);
    }

    /**
     * Sends an operation tagged with the given channel and nothing else extra.
     */
    public static void operatePackWithChannel(String packId, OperationType operationType, String channel) {
        sendPackOperation(packId, operationType, null, null, 0, channel);
    }


    /**
     * Tags and content are optional; score is sent only for STAR.
     */
    public static void operatePackWithTags(String packId, OperationType operateType, List<String> tags, String content, int score) {
        sendPackOperation(packId, operateType, tags, content, score, null);
    }


    /**
     * Posts one user operation on a pack, fire and forget; the outcome is only logged. Empty ids
     * and OTHER are dropped. ACTIVE and DAMAGE are also dropped when the pack is flagged valid in
     * AppContext or when all three UGC status flags are false.
     */
    public static void sendPackOperation(final String packId, final OperationType operateType, List<String> tags, String content, int score, String channel) {
        if (StringUtils.isEmpty(packId) || operateType == OperationType.OTHER)
            return;

        if (operateType == OperationType.ACTIVE || operateType == OperationType.DAMAGE) {
            // The flag key embeds the id: for pack "abc" it is "pack_abc_valid". Only a Boolean
            // true stops the report; a missing or non-Boolean value lets it continue.
            Object value = AppContext.getValue("pack_" + packId + "_valid");
            if ((value instanceof Boolean) && ((Boolean) value).booleanValue()) {
                return;
            }
            Triple<Boolean, Boolean, Boolean> packStatus = UGCPackHelper.getPackStatus(packId);
            // Continues when at least one of the three flags from getPackStatus is true.
            if (!packStatus.getSecond() && !packStatus.getFirst() && !packStatus.getThird()) {
                return;
            }
        }
        final Map<String, Object> bodyParams = new ArrayMap<>();
        bodyParams.put("operation", operateType.getValue());
        bodyParams.put("resourceId", packId);
        // getUserOrFake supplies an id and name even when no user is signed in, so the body always
        // carries these two fields.
        bodyParams.put("userId", UserManager.getInstance().getUserOrFake().getId());
        bodyParams.put("name", UserManager.getInstance().getUserOrFake().getName());
        if (!StringUtils.isEmpty(UserManager.getInstance().getPhotoUrl())) {
            bodyParams.put("photoUrl", UserManager.getInstance().getPhotoUrl());
        }
        if (!StringUtils.isEmpty(content)) {
            bodyParams.put("content", content);
        }
        if (!CollectionUtils.isEmpty(tags)) {
            JSONArray tagArray = new JSONArray();
            for (String tag : tags) {
                tagArray.put(tag);
            }
            bodyParams.put("tags", tagArray);
        }
        // Score is sent only for STAR; other operations ignore the score argument.
        if (operateType == OperationType.STAR) {
            bodyParams.put("score", score);
        }
        if (!StringUtils.isEmpty(channel)) {
            bodyParams.put("channel", channel);
        }
        Logger.d(TAG, "operateOnlinePack: id=" + packId + " operate=" + operateType.getValue() + " bodyParams=" + bodyParams);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        // The resource id is sent both in the body and as the {resourceId} path segment.
        HttpApiHelper.postAsync("/r/p/packs/{resourceId}/operation", map, bodyParams, Collections.singletonMap("resourceId", packId), false, 0L, new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                Logger.d(OnlinePackApi.TAG, "success operateOnlinePack: id=" + packId + " operate=" + operateType.getValue() + " bodyParams=" + bodyParams);
            }

            @Override
            public void onFailure(Result result) {
                Logger.d(OnlinePackApi.TAG, "fail operateOnlinePack msg=" + result.getMsg() + " id=" + packId + " operate=" + operateType.getValue() + " bodyParams=" + bodyParams);
            }
        });

    }

    /**
     * Clears allowSearch to 0 for the pack and reports the raw result to the given callback, which
     * must be non-null because patchPack calls it directly.
     */
    public static void hidePackFromSearch(String packId, ResultCallback resultCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("allowSearch", 0);
        map.put("userId", UserManager.getInstance().getUserId());
        patchPack(packId, map, resultCallback);
    }


    /**
     * Sets allowSearch to 1 for the pack, the counterpart of hidePackFromSearch with the same
     * non-null callback requirement.
     */
    public static void showPackInSearch(String packId, ResultCallback resultCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("allowSearch", 1);
        map.put("userId", UserManager.getInstance().getUserId());
        patchPack(packId, map, resultCallback);
    }

    /**
     * Sends the given fields as a PUT to the pack's URL with client_ver in the query, without
     * cache. Success and failure go straight to callback, which is called without a null check.
     */
    public static void patchPack(String packId, Map<String, Object> params, final ResultCallback callback) {
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        HttpApiHelper.putAsync("/r/p/packs/{packId}", query, params, Collections.singletonMap("packId", packId), false, 0L, new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Result result) {
                callback.onFailure(result);
            }
        });
    }

    /**
     * Renames a pack locally and on the server, and sends the SNS info and any non-empty tags.
     * Nothing happens for a null pack, an empty identifier or an empty name. The local rename is
     * saved before the request and stays even if the server update fails, which is only logged.
     */
    public static void updatePackInfo(OnlineStickerPack onlineStickerPack, String packName, List<String> list, User.SNSInfo snsInfo) {
        if (!(onlineStickerPack == null || TextUtils.isEmpty(onlineStickerPack.getIdentifier()))) {
            if (StringUtils.isEmpty(packName)) {
                return;
            }
            StickerPack localPack;
            // The local copy is optional; when none exists only the server is updated.
            localPack = PackFileUris.loadPack(AppContext.getContext(), onlineStickerPack.getIdentifier());
            if (localPack != null) {
                localPack.setName(packName);
                PackFileUris.savePack(AppContext.getContext(), localPack);
            }

            final Map<String, Object> params = new HashMap<>();
            params.put("name", packName);
            User.addSnsInfoToMap(params, snsInfo);
            List<String> tags = new ArrayList<>();
            // Only non-empty tags are copied, and the tags field is left out entirely when none
            // remain.
            CollectionUtils.copyNonEmpty(list, tags);
            if (!tags.isEmpty()) {
                JSONArray tagArray = new JSONArray();
                for (String tag : tags) {
                    tagArray.put(tag);
                }
                params.put("tags", tagArray);
            }
            Logger.d(TAG, "supplyPackInfo: params=" + params);
            patchPack(onlineStickerPack.getIdentifier(), params, new ResultCallback<Result>() {
                @Override
                public void onSuccess(Result result) {
                    Logger.d(OnlinePackApi.TAG, "success supplyPackInfo: params=" + params);
                }

                @Override
                public void onFailure(Result result) {
                    Logger.d(OnlinePackApi.TAG, "fail supplyPackInfo: msg=" + result.getMsg());
                }
            });
        }
    }

    /**
     * Sends the pack's share link to the server only when it is non-empty and at most 100
     * characters; longer or empty links are skipped without notice. The result is only logged.
     */
    public static void updatePackShareLink(final OnlineStickerPack shareLink) {
        if (shareLink != null && !TextUtils.isEmpty(shareLink.getShareLink()) && shareLink.getShareLink().length() <= 100) {
            Map<String, Object> map = new HashMap<>();
            map.put("shareLink", shareLink.getShareLink());
            Logger.d(TAG, "updateOnlinePackShareLink: shareLink=" + shareLink.getShareLink());
            patchPack(shareLink.getIdentifier(), map, new ResultCallback<Result>() {
                @Override
                public void onSuccess(Result result) {
                    Logger.d(OnlinePackApi.TAG, "success updateOnlinePackShareLink: shareLink=" + shareLink.getShareLink());
                }

                @Override
                public void onFailure(Result result) {
                    Logger.d(OnlinePackApi.TAG, "fail updateOnlinePackShareLink: msg=" + result.getMsg() + " shareLink=" + shareLink.getShareLink());
                }
            });
        }
    }

    /**
     * Deletes the pack on the server; the callback is optional and receives the raw result.
     */
    public static void deletePack(final String packId, final ResultCallback resultCallback) {
        Logger.d(TAG, "deleteSticker: id=" + packId);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        HttpApiHelper.deleteWithPlaceholders("/r/p/packs/{packId}", map, Collections.singletonMap("packId", packId), new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                Logger.d(OnlinePackApi.TAG, "deletePack success: id=" + packId);
                if (resultCallback != null) {
                    resultCallback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Result result) {
                Logger.d(OnlinePackApi.TAG, "deletePack fail: id=" + packId);
                if (resultCallback != null) {
                    resultCallback.onFailure(result);
                }
            }
        });
    }

    /**
     * Uploads a zipped pack as multipart form data to the pack's resource path with a 10000
     * argument. The form carries the file plus id, contentLang from AdSession and author. If
     * building or sending the request throws, the callback gets a synthetic Result with code 400
     * instead of an exception.
     */
    public static void uploadPackResource(File file, String packId, final ResultCallback<Result> resultCallback) {
        try {
            Map<String, Object> headers = new LinkedHashMap<>();
            headers.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
            HttpApiHelper.putWithBody("/r/p/packs/{resourceId}/resource", headers,
                    new MultipartBody.Builder().setType(MultipartBody.FORM).
                            addFormDataPart("zipFile", file.getName(), FileBodyFactory.fromFile(file)).
                            addFormDataPart("id", packId).
                            addFormDataPart("contentLang", String.valueOf(ServiceLocator.get(AdSession.class).getDuration())).
                            addFormDataPart("author", UserManager.getInstance().getUserId()).build(),
                    Collections.singletonMap("resourceId", packId),
                    10000L, new ResultCallback<Result>() {
                        @Override
                        public void onSuccess(Result result) {
                            if (resultCallback != null) {
                                resultCallback.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFailure(Result result) {
                            if (resultCallback != null) {
                                resultCallback.onFailure(result);
                            }
                        }
                    });
        } catch (Throwable th) {
            // The 400 code marks a local failure before any response existed; no message is set on
            // this Result.
            if (resultCallback != null) {
                Result result = new Result();
                result.setCode(400);
                resultCallback.onFailure(result);
            }
        }
    }

    /**
     * Creates a pack from a zip with a POST to the create-from-file path. It sends the same form
     * fields as uploadPackResource, but with an octet-stream body and the caller's timeout. Local
     * exceptions become a synthetic 400 failure.
     */
    public static void createPackFromZip(File file, String packId, long timeout, final ResultCallback<Result> resultCallback) {
        try {
            Map<String, Object> query = new LinkedHashMap<>();
            query.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).
                    addFormDataPart("zipFile", file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file)).
                    addFormDataPart("id", packId).
                    addFormDataPart("contentLang", String.valueOf(ServiceLocator.get(AdSession.class).getDuration())).
                    addFormDataPart("author", UserManager.getInstance().getUserId()).build();
            HttpApiHelper.postWithBody("/r/p/packs/create/fromFile", query, body, null, false, 0L, timeout, new ResultCallback<Result>() {
                @Override
                public void onSuccess(Result result) {
                    if (resultCallback != null) {
                        resultCallback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(Result result) {
                    if (resultCallback != null) {
                        resultCallback.onFailure(result);
                    }
                }
            });
        } catch (Throwable th) {
            if (resultCallback != null) {
                Result result = new Result();
                result.setCode(400);
                resultCallback.onFailure(result);
            }
        }
    }

    /**
     * Registers an already uploaded pack with the server by posting its metadata, author preview,
     * download URL and zip hash. On success the parsed pack is delivered as a single-item,
     * non-loadable list; if the response does not parse to a pack, no listener method runs.
     */
    public static void uploadPack(String downloadUrl, StickerPack stickerPack, boolean isPrivate, String zipMd5, final data.callback.ListLoadCallback<OnlineStickerPack> listenerWithError) {
        if (stickerPack == null) {
            if (listenerWithError != null) {
                listenerWithError.onFailed("pack null");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("identifier", stickerPack.getIdentifier());
        params.put("name", stickerPack.getName());
        params.put("privacyPolicyWebsite", stickerPack.getPrivacyPolicyWebsite());
        params.put("licenseAgreementWebsite", stickerPack.getLicenseAgreementWebsite());
        params.put("totalSize", stickerPack.getTotalSize());
        // The tray image URL comes from AdSession's media URL format filled with the user id, pack
        // identifier and tray file name, in that order.
        params.put("trayImageFile", String.format(ServiceLocator.get(AdSession.class).getMediaUrl(), UserManager.getInstance().getUserOrFake().getId(), stickerPack.getIdentifier(), stickerPack.getTrayImageFile()));
        try {
            JSONObject preview = new JSONObject();
            preview.put("authorId", UserManager.getInstance().getUserId());
            preview.put("authorAvartar", UserManager.getInstance().getPhotoUrl());
            preview.put("author", UserManager.getInstance().getUserOrFake().getName());
            params.put("preview", preview);
        } catch (Exception ignored) {
        }
        params.put("groupId", UserManager.getInstance().getRemoteUserGroupId());
        params.put("downloadUrl", downloadUrl);
        params.put("contentLang", ServiceLocator.get(AdSession.class).getDuration());
        params.put("zipMd5", zipMd5);
        params.put("clientVer", ServiceLocator.get(AdSession.class).getCreateTime());
        params.put("bucket", ServiceLocator.get(AdSession.class).getTag());
        params.put("allowSearch", Integer.valueOf(isPrivate ? 0 : 1));
        // Identifiers starting with "wa_" are sent as portal "wa"; all others as "ugc".
        params.put("portal", StringUtils.startsWith(stickerPack.getIdentifier(), "wa_") ? "wa" : "ugc");
        params.put("anim", Integer.valueOf(stickerPack.isAnimatedStickerPack() ? 1 : 0));
        // A template id saved under "pack_recreate_id_" plus the identifier is attached when
        // present, linking this upload to the pack it was recreated from.
        String templateId = Prefs.getInstance().getString("pack_recreate_id_" + stickerPack.getIdentifier());
        if (!StringUtils.isEmpty(templateId)) {
            params.put("templateId", templateId);
        }
        Logger.d(TAG, "uploadPack: bodyParams=" + params);

        final StickerPack uploadedPack = stickerPack;
        final boolean markPrivate = isPrivate;

        Map<String, Object> headers = new LinkedHashMap<>();
        headers.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        HttpApiHelper.postAsync("/r/p/packs", headers, params, null, false, 0L, new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                Logger.d(OnlinePackApi.TAG, "uploadPack added with ID: " + uploadedPack.getIdentifier());
                OnlineStickerPack pack = OnlinePackApi.parsePack(result.getContent());
                // Private uploads are recorded through UGCPackHelper only after the server returns
                // a pack, so a failed upload leaves no private mark.
                if (pack != null) {
                    if (markPrivate) {
                        UGCPackHelper.markPrivateUploaded(pack.getIdentifier());
                    }
                    if (listenerWithError != null) {
                        listenerWithError.onLoaded(false, false, Collections.singletonList(pack));
                    }
                }
            }

            @Override
            public void onFailure(Result result) {
                if (listenerWithError != null) {
                    listenerWithError.onFailed(result.getMsg());
                }
            }
        });
    }

    /**
     * Exports a local pack into a zip and uploads it through uploadPackResource. The pack object
     * itself is modified: duplicates of "wa_" packs and preset stickers are removed, a tray image
     * may be set, and the animated flag is updated. Any validation or IO failure throws inside the
     * try, is logged, and skips the upload.
     */
    public static void exportPack(StickerPack stickerPack, final String source) {
        boolean isWaPack;
        Set<String> hashes = new HashSet<>();
        List<Sticker> duplicates = new ArrayList<>();
        // Only "wa_" packs are de-duplicated: each decodable image is fingerprinted with dHash,
        // and later stickers whose hash was already seen are removed. Images that fail to decode
        // or give an empty hash are kept.
        if (stickerPack.getIdentifier().startsWith("wa_")) {
            for (Sticker sticker : stickerPack.getStickers()) {
                String imageFileName = sticker.getImageFileName();
                String sdcard = "sdcard";
                Bitmap bitmap;
                // Paths recognised as on external storage are used as they are; any other name is
                // resolved under the app's files directory, and the counting loop below uses the
                // same rule.
                if (StringUtils.isOnSdcard(imageFileName, sdcard, Environment.getExternalStorageDirectory().toString())) {
                    bitmap = BitmapFactory.decodeFile(new File(imageFileName).getAbsolutePath());
                } else {
                    bitmap = BitmapFactory.decodeFile(new File(AppContext.getContext().getFilesDir(), imageFileName).getAbsolutePath());
                }
                if (bitmap != null) {
                    String dHash = FingerprintUtils.dHash(bitmap);
                    Logger.d(TAG, "dHash -> " + dHash);
                    if (!TextUtils.isEmpty(dHash)) {
                        // Example: if stickers A, B and C hash to h1, h2 and h1, then C is added
                        // to duplicates and only A and B remain.
                        if (hashes.contains(dHash)) {
                            duplicates.add(sticker);
                        } else {
                            hashes.add(dHash);
                        }
                    }
                }
            }
            Logger.d(TAG, "remove -> " + duplicates.size());
            stickerPack.getStickers().removeAll(duplicates);
            isWaPack = true;
        } else {
            isWaPack = false;
        }
        Logger.d(TAG, "size -> " + stickerPack.getStickers().size());
        String identifier = stickerPack.getIdentifier();
        Logger.d(TAG, "id   -> " + identifier);
        // The staging directory and the zip share the identifier, for example
        // "<root>/stickers/export/p1" and "<root>/stickers/export/p1.zip".
        String exportDir = FileUtils.rootDir + File.separator + "stickers/export/" + identifier;
        String zipPath = FileUtils.rootDir + File.separator + "stickers/export/" + identifier + ".zip";
        FileUtils.createDir(exportDir);
        JSONArray packJson = new JSONArray();
        List<StickerExt> stickerExts = new ArrayList<>();
        JsonArray classifications = new JsonArray();
        try {
            // Packs with the "box_mix_" prefix are rejected before any file work.
            if (StringUtils.startsWith(stickerPack.getIdentifier(), "box_mix_")) {
                throw new Exception("save error pack=" + stickerPack.getName() + "; try to upload smart pack");
            }
            // Without a tray image the first sticker's image is converted to a PNG thumbnail. An
            // empty result, or a result equal to the source name, aborts the export; an empty
            // sticker list throws here too and is caught below.
            if (StringUtils.isEmpty(stickerPack.getTrayImageFile())) {
                String firstImage = stickerPack.getStickers().get(0).getImageFileName();
                String trayImage = LocalStickerHelper.saveThumbnailAsPng(firstImage);
                if (StringUtils.isEmpty(trayImage) || StringUtils.equals(firstImage, trayImage)) {
                    throw new Exception("save error pack=" + stickerPack.getName() + "; tray image file error");
                }
                stickerPack.setTrayImageFile(trayImage);
            }
            List<Sticker> presetStickers = new ArrayList<>();
            int staticCount = 0;
            int animCount = 0;
            // Counts animated and static images before the preset stickers are removed, so preset
            // stickers also count toward the mixed-type check below.
            for (Sticker sticker : stickerPack.getStickers()) {
                String imageFileName = sticker.getImageFileName();
                if (StringUtils.contains(sticker.getImageFileName(), "brand_preset")) {
                    presetStickers.add(sticker);
                }
                if (BitmapUtils.isAnimated(StringUtils.isOnSdcard(imageFileName, "sdcard", Environment.getExternalStorageDirectory().toString()) ? new File(imageFileName) : new File(AppContext.getContext().getFilesDir(), imageFileName))) {
                    animCount++;
                } else {
                    staticCount++;
                }
            }
            if (!CollectionUtils.isEmpty(presetStickers)) {
                // Example: 5 stickers of which 3 are preset leaves 2, fewer than 3, so a non-"wa_"
                // pack aborts, while a "wa_" pack continues with those 2.
                if (stickerPack.getStickers().size() - presetStickers.size() < 3 && !isWaPack) {
                    throw new Exception("save error pack=" + stickerPack.getName() + "; stickers count <3");
                }

                stickerPack.getStickers().removeAll(presetStickers);
            }

            for (Sticker sticker : stickerPack.getStickers()) {
                String imageFileName = sticker.getImageFileName();
                // This check runs inside the loop, so with no stickers left nothing here runs and
                // the animated flag keeps its previous value.
                if ((animCount > 0) && (staticCount > 0)) {
                    throw new Exception("save error pack=" + stickerPack.getName() + " can not mix anim sticker with static sticker");
                }

                if ((animCount > 0) && (staticCount == 0)) {
                    stickerPack.setAnimatedStickerPack(true);
                } else if ((staticCount > 0) && (animCount == 0)) {
                    stickerPack.setAnimatedStickerPack(false);
                } else {
                    throw new Exception("save error pack=" + stickerPack.getName());
                }
                // Each image is copied into the staging directory under its own file name; an
                // empty returned path aborts the export further down, after this sticker's
                // metadata has been collected.
                String copiedPath = FileUtils.copyFileToExternal(imageFileName, exportDir + "/" + sticker.getImageFileName());
                // The sticker id is the file name without ".webp", for example "s1.webp" gives
                // "s1"; the same id keys the classification and the stickers_ext entry.
                String stickerId = imageFileName.replace(".webp", "");
                // Per-sticker info saved under "info_" plus the file name; only stickers with
                // non-empty info go into stickers_ext.
                String stickerInfo = Prefs.getInstance().getString("info_" + sticker.getImageFileName());
                try {
                    // A failure looking up a classification only skips that sticker's
                    // classification and does not abort the export.
                    String classification = app.sticker4.LocalStickerHelper.getStickerClassification(stickerId, Boolean.FALSE);
                    if (!TextUtils.isEmpty(classification)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", stickerId);
                        item.addProperty("classification", classification);
                        classifications.add(item);
                    }
                    Logger.d(TAG, "id = " + stickerId + " classification = " + classification);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                StickerExt stickerExt = new StickerExt(stickerId, sticker.getImageFileName(), stickerInfo);
                if (!TextUtils.isEmpty(stickerInfo)) {
                    stickerExts.add(stickerExt);
                }
                if (TextUtils.isEmpty(copiedPath)) {
                    throw new Exception("save error pack=" + stickerPack.getName() + "; image=" + sticker.getImageFileName());
                }
            }
            Logger.d(TAG, "classifications = " + classifications);
            FileUtils.copyFileToExternal(stickerPack.getTrayImageFile(), exportDir + "/" + stickerPack.getTrayImageFile());
            // contents.json holds a one-element array with the pack's JSON; classifications.json
            // is written only when at least one sticker had a classification.
            packJson.put(stickerPack.toJson());
            if (!classifications.isEmpty()) {
                ByteArrayCodec.write(classifications.toString(), FileBytesReader.open(exportDir + "/classifications.json"));
            }
            ByteArrayCodec.write(packJson.toString(), FileBytesReader.open(exportDir + "/contents.json"));
            ByteArrayCodec.write(JsonModels.models2Json(stickerExts), FileBytesReader.open(exportDir + "/stickers_ext"));
            File[] fileArr = new File[1];
            fileArr[0] = new File(exportDir);
            // The staging directory is zipped and then deleted, so only the zip remains for the
            // upload.
            FileUtils.zipFiles(fileArr, zipPath);
            ByteArrayCodec.delete(FileBytesReader.open(exportDir));
            Logger.d(TAG, "export json=" + packJson);
            Logger.d(TAG, "export stickers info=" + JsonModels.models2Json(stickerExts));
            Logger.d(TAG, "CreatePackZip: " + zipPath);
            // The upload is asynchronous; success logs Pack_Update_Succ with the source, while
            // failure is only logged. The zip is not deleted in either case.
            uploadPackResource(new File(zipPath), stickerPack.getIdentifier(), new ResultCallback<Result>() {
                @Override
                public void onSuccess(Result result) {
                    Logger.d(OnlinePackApi.TAG, "update onSuccess: " + result.toString());
                    EventTracker.logEventWithParams("Pack_Update_Succ", new EventParams().put(source));
                }

                @Override
                public void onFailure(Result result) {
                    Logger.d(OnlinePackApi.TAG, "update Fail: " + result.toString());
                }
            });
        } catch (Exception e) {
            // Catching here means a failed export reports nothing to the caller; only the log
            // records it.
            Logger.e(TAG, e);
        }
    }

    /**
     * Switches the pack's search visibility on the server and blocks until the reply or the
     * timeout. It returns the updated pack, or null for an empty id, a failure, an unparsable
     * reply or a timeout.
     */
    public static OnlineStickerPack setAllowSearch(String packId, boolean allowSearch) {
        if (StringUtils.isEmpty(packId)) {
            return null;
        }
        Logger.d(TAG, "changePackAllowSearch: loadOnlinePackInfo");
        final BlockingWaiter.Latch latch = BlockingWaiter.createLatch(1);
        final BlockingWaiter.Holder<OnlineStickerPack> holder = new BlockingWaiter.Holder<>();
        Map<String, Object> params = new ArrayMap<>();
        params.put("allowSearch", Integer.valueOf(allowSearch ? 1 : 0));
        params.put("userId", UserManager.getInstance().getUserId());
        Logger.d(TAG, "changePackAllowSearch");
        patchPack(packId, params, new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                OnlineStickerPack pack = OnlinePackApi.parsePack(result.getContent());
                holder.set(pack);
                if (!(pack == null || StringUtils.isEmpty(pack.getIdentifier()))) {
                    // On a successful update the pack's identifier is stored under "upload_packs",
                    // replacing any earlier value, and the UGC pack ids are reloaded.
                    Prefs.getInstance().putString("upload_packs", pack.getIdentifier());
                    UGCPackHelper.reloadPackIds(true);
                }
                latch.countDown();
            }

            @Override
            public void onFailure(Result result) {
                latch.countDown();
            }
        });
        // Waits at most 10000 in BlockingWaiter's units; if the reply arrives later, its side
        // effects still run but this call has already returned.
        latch.await(10000L);
        return (OnlineStickerPack) holder.get();
    }
}
