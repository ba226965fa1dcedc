/*
 * Loads the tag list page by page for a caller-chosen key, keeping per-key paging state in shared
 * synchronized maps and a set of keys with a load in flight, so one key never has two overlapping
 * loads. A call either reports that paging has ended, serves bundled tags from the app assets when
 * the AdSession is muted, or requests /r/t/tags with a cursor; the response then updates the
 * cursor for the next call. A failed refresh falls back to the bundled tags.
 */
package app.sticker.api;

import android.util.Pair;

import com.calrolin.common.data.JsonModels;
import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.http.HttpApiHelper;
import com.bratelio.sticker.http.Result;
import com.bratelio.sticker.http.ResultCallback;
import com.bratelio.sticker.pojo.OnlineTag;

import app.ads.feed.AdSession;
import app.analytics.EventTracker;
import callback.ListLoadCallback;
import core.AppContext;
import locator.ServiceLocator;
import logging.Logger;
import app.media.CollectionUtils;
import app.media.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagListLoader {
    // Cursor for the next page per key; "end" means no more pages.
    private static Map<String, String> nextCursors = Collections.synchronizedMap(new HashMap());
    /**
     * Page number for the next load per key; starts at 1 and rises by one after each successful
     * network page.
     */
    private static final Map<String, Integer> pageIndexes = Collections.synchronizedMap(new HashMap());
    // Keys with a load in progress.
    private static Set<String> loadingKeys = Collections.synchronizedSet(new HashSet());

    /**
     * Page size is fixed at 30, matching the hasMore test in loadTags; an empty cursor leaves out
     * "after" so the first page is requested.
     */
    private static Map<String, Object> getTagParams(String after) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("limit", 30);
        if (!StringUtils.isEmpty(after)) {
            params.put("after", after);
        }
        params.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        return params;
    }

    // When muted, the bundled tags are delivered instead of a network request.
    private static boolean loadLocalIfMuted(final String key, final boolean refresh, final ListLoadCallback<OnlineTag> cb) {
        // Returns true when it has taken over the load, so loadTags skips the network call.
        if (!ServiceLocator.get(AdSession.class).isMuted()) {
            return false;
        }
        // Delivery runs after 200 ms, and it is deliverLocalTags that clears the loading flag.
        ThreadUtils.postDelayed(new Runnable() {
            public void run() {
                TagListLoader.deliverLocalTags(key, cb, refresh);
            }
        }, 200);
        return true;
    }

    /**
     * Starts from the first page (empty cursor, index 1) on refresh or when either value is
     * missing for the key; otherwise resumes from the saved cursor, which may be "end".
     */
    private static Pair<String, Integer> loadMoreParam(String key, boolean refresh) {
        if (nextCursors.get(key) == null || refresh || pageIndexes.get(key) == null) {
            return new Pair<>("", 1);
        }
        return new Pair<>(nextCursors.get(key), pageIndexes.get(key));
    }

    private static void deliverLocalTags(String key, ListLoadCallback<OnlineTag> cb, boolean refresh) {
        // Delivers only if the key is still marked loading; otherwise the delivery is dropped.
        if (loadingKeys.remove(key)) {
            try {
                if (cb != null) {
                    // Bundled tags are reported as having more, then the cursor is set to "end" so
                    // the next non-refresh load returns an empty final page.
                    cb.onSuccess(refresh, true, readBundledTags());
                }
                nextCursors.put(key, "end");
            } catch (Throwable th) {
                if (cb != null) {
                    cb.onFailure(Collections.emptyList(), th.getMessage());
                }
            }
        }
    }

    /**
     * Any error while reading the asset, such as a missing file, is swallowed and yields an empty
     * list.
     */
    private static List<OnlineTag> readBundledTags() {
        List<OnlineTag> tags = new ArrayList<>();
        try (InputStream stream = AppContext.get().getAssets().open("default_hd_tag.json")) {
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            tags.addAll(parseTags(new String(bytes)));
        } catch (Throwable ignored) {
        }
        return tags;
    }

    public static void loadTags(final String key, final boolean refresh, boolean useCache, final ListLoadCallback<OnlineTag> cb) {
        // add returns false when the key is already loading, so a repeat call during a load does
        // nothing, not even a callback.
        if (loadingKeys.add(key)) {
            Pair<String, Integer> cursorParam = loadMoreParam(key, refresh);
            // A refresh always loads; otherwise a key whose cursor is "end" takes the else branch
            // below.
            if (refresh || !StringUtils.equals(cursorParam.first, "end")) {
                Map<String, Object> params = getTagParams(cursorParam.first);
                Logger.debug("Api.Http.Tag", "loadTagList: /r/t/tags; param=" + params);
                try {
                    EventTracker.logEvent("Api_Tag_Request");
                    if (!loadLocalIfMuted(key, refresh, cb)) {
                        HttpApiHelper.getAsync("/r/t/tags", params, null, true, 0, new ResultCallback<Result>() {
                            @Override
                            public void onSuccess(Result result) {
                                // Removing the key both ends the in-flight state and tells whether
                                // this response is still wanted.
                                if (TagListLoader.loadingKeys.remove(key)) {
                                    try {
                                        List<OnlineTag> tags = TagListLoader.parseTags(result.getContent());
                                        // A full page of 30 means more may follow, and the next
                                        // cursor is the last tag's id. Example: 30 tags ending
                                        // with id 812 store "812" and move the page index from 1
                                        // to 2; 12 tags store "end".
                                        boolean hasMore = CollectionUtils.size(tags) >= 30;
                                        if (cb != null) {
                                            cb.onSuccess(refresh, hasMore, tags);
                                        }
                                        TagListLoader.nextCursors.put(key, hasMore ? String.valueOf(tags.get(CollectionUtils.size(tags) - 1).getId()) : "end");
                                        TagListLoader.pageIndexes.put(key, cursorParam.second + 1);
                                    } catch (Throwable th) {
                                        Logger.error("Api.Http.Tag", "loadTagList 0: ", th);
                                        if (cb != null) {
                                            cb.onFailure(Collections.emptyList(), result.getMsg());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Result result) {
                                if (TagListLoader.loadingKeys.remove(key)) {
                                    // A failed refresh is not reported as a failure: the cursor is
                                    // set to "end" and bundled tags are delivered as a final
                                    // successful page.
                                    if (refresh) {
                                        TagListLoader.nextCursors.put(key, "end");
                                        if (cb != null) {
                                            cb.onSuccess(true, false, TagListLoader.readBundledTags());
                                            return;
                                        }
                                        return;
                                    }
                                    Logger.debug("Api.Http.Tag", "loadTagList 0: " + result.getMsg());
                                    if (cb != null) {
                                        cb.onFailure(Collections.emptyList(), result.getMsg());
                                    }
                                }
                            }
                        });
                    }
                } catch (Throwable th) {
                    // A throw while starting the request clears the loading flag here, since no
                    // callback will run.
                    Logger.warn("Api.Http.Tag", "loadTagList: ", th);
                    loadingKeys.remove(key);
                    if (cb != null) {
                        cb.onFailure(Collections.emptyList(), th.getMessage());
                    }
                }
            } else {
                // Paging has already ended: report an empty final page and release the key so
                // later calls can run.
                if (cb != null) {
                    cb.onSuccess(refresh, false, Collections.emptyList());
                }
                loadingKeys.remove(key);
            }
        }
    }

    private static List<OnlineTag> parseTags(String json) {
        return JsonModels.createModels(json, OnlineTag.class);
    }
}
