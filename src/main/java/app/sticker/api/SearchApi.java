/*
 * Talks to the sticker backend for search: it builds search suggestions from remote tags plus
 * locally stored history, keeps the recent-keyword history in Prefs under "SearchHistory", logs
 * each searched keyword to the server, fetches suggested artists, and hands pack and sticker
 * searches to OnlinePackApi and OnlineStickerApi. Suggestions are SearchSuggest items told apart
 * by flag: 0 for a tag, and 1, 2 or 3 for the single history entry, which carries the history list
 * in its extras. Network calls are asynchronous and report back through the callback or listener
 * passed in.
 */
package app.sticker.api;

import androidx.annotation.Nullable;

import app.ads.feed.AdSession;
import app.session.Prefs;
import callback.ListLoadCallback;
import com.calrolin.common.data.JsonModels;
import com.calrolin.common.utils.DensityUtils;
import com.bratelio.sticker.http.HttpApiHelper;
import com.bratelio.sticker.http.Result;
import com.bratelio.sticker.http.ResultCallback;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.OnlineTag;
import com.bratelio.sticker.pojo.SearchArtistEntity;
import com.bratelio.sticker.pojo.SearchSuggest;

import locator.ServiceLocator;
import logging.Logger;
import search.artist.ArtistSearchListener;
import app.media.CollectionUtils;
import app.media.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SearchApi {
    /**
     * Turns the tag JSON into one flag-0 suggestion per tag in server order, and when withHistory
     * is set puts a history suggestion at the front. Example: two tags give [history(flag 2), tag,
     * tag]; no tags give just [history(flag 3)].
     */
    private static List<SearchSuggest> buildResults(String response, boolean withHistory) {
        SearchSuggest historySuggest;
        Logger.debug("Api.Search", "buildResults:OnlineTag " + response);
        List<OnlineTag> tags = new LinkedList<>(JsonModels.createModels(response, OnlineTag.class));
        List<SearchSuggest> suggests = new ArrayList<>();
        for (OnlineTag onlineTag : tags) {
            SearchSuggest searchSuggest = new SearchSuggest();
            searchSuggest.setFlag(0);
            searchSuggest.setKey(onlineTag.getName());
            suggests.add(searchSuggest);
            // The image URL is set only when non-empty; otherwise the suggestion keeps its
            // default.
            if (!StringUtils.isEmpty(onlineTag.getImageUrl())) {
                searchSuggest.setImageUrl(onlineTag.getImageUrl());
            }
        }
        if (withHistory) {
            if (CollectionUtils.isEmpty(suggests)) {
                historySuggest = buildHistorySuggest(3);
            } else {
                historySuggest = buildHistorySuggest(2);
            }
            suggests.add(0, historySuggest);
        }
        return suggests;
    }

    /**
     * Returns a new mutable copy of the stored array, most recent first as recordSearchKeyword
     * writes it.
     */
    public static List<String> getSearchHistory() {
        return new ArrayList<>(Arrays.asList(Prefs.getInstance().getStringArray("SearchHistory")));
    }

    /**
     * The history is copied when the suggestion is built, so it reflects history as of this call,
     * not later changes.
     */
    private static SearchSuggest buildHistorySuggest(int flag) {
        SearchSuggest searchSuggest = new SearchSuggest();
        searchSuggest.setFlag(flag);
        searchSuggest.getExtras().putExtra("history", getSearchHistory());
        return searchSuggest;
    }

    /**
     * Two independent steps: updating local history, whose errors are swallowed so they never stop
     * the server log, then posting the trimmed keyword to the server.
     */
    public static void recordSearchKeyword(String keyword) {
        try {
            // Most recent keyword first, at most 10 entries kept.
            List<String> history = new ArrayList<>(Arrays.asList(Prefs.getInstance().getStringArray("SearchHistory")));
            // Removing an existing copy first moves a repeated keyword to the front instead of
            // duplicating it; e.g. [a, b, c] plus b becomes [b, a, c]. The stored entry is the
            // keyword as passed, untrimmed.
            history.remove(keyword);
            history.add(0, keyword);
            // With 10 entries already stored, adding a new keyword drops the oldest, the last one.
            if (CollectionUtils.size(history) > 10) {
                history = history.subList(0, 10);
            }
            Prefs.getInstance().putArray("SearchHistory", history.toArray());
        } catch (Throwable ignored) {
        }
        String trimmed = StringUtils.trim(keyword);
        // Blank keywords still go into history above but are never sent to the server.
        if (!StringUtils.isEmpty(trimmed)) {
            // Hashing the lower-cased trimmed text gives "Cat" and "cat " the same id, which is
            // used both in the body and in the {id} path segment.
            String id = DensityUtils.hash(trimmed.toLowerCase());
            Logger.debug("Api.Search", "recordSearchKeywords: keywords=" + trimmed + "; id=" + id);
            Map<String, Object> body = new HashMap<>();
            body.put("id", id);
            body.put("flag", 3);
            body.put("group", 97);
            body.put("name", trimmed);
            Map<String, String> pathParams = new HashMap<>();
            pathParams.put("id", id);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
            // The outcome is only logged; callers get no feedback.
            HttpApiHelper.postAsync("/r/t/tag/{id}/searchLog", params, body, pathParams, false, 0, new ResultCallback<Result>() {
                @Override
                public void onFailure(Result result) {
                    Logger.debug("Api.Search", "fail:" + result.getMsg());
                }

                @Override
                public void onSuccess(Result result) {
                    Logger.debug("Api.Search", "success");
                }
            });
        }
    }

    /**
     * Delivers results in up to two steps: an immediate flag-1 history suggestion marked as having
     * more, then either the server-built list marked final or, on failure, a fallback. With a null
     * callback the request still runs but nothing is reported.
     */
    public static void loadSearchHistory(final boolean withHistory, @Nullable final ListLoadCallback<SearchSuggest> callback) {
        if (withHistory && callback != null) {
            callback.onSuccess(true, true, Collections.singletonList(buildHistorySuggest(1)));
        }
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("page", 0);
            params.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
            HttpApiHelper.getAsync("/r/t/tags/searchSuggest", params, null, true, 0, new ResultCallback<Result>() {
                @Override
                public void onSuccess(Result result) {
                    List<SearchSuggest> suggests = SearchApi.buildResults(result.getContent(), withHistory);
                    if (callback != null) {
                        callback.onSuccess(true, false, suggests);
                    }
                }

                @Override
                public void onFailure(Result result) {
                    Logger.info("Api.Search", "suggest 0: " + result.getMsg());
                    if (callback != null) {
                        // The fallback is a lone flag-3 history suggestion, the same flag
                        // buildResults uses when no tags came back, or an empty list without
                        // history.
                        List<SearchSuggest> fallback = withHistory ? Collections.singletonList(SearchApi.buildHistorySuggest(3)) : Collections.emptyList();
                        callback.onFailure(fallback, result.getMsg());
                    }
                }
            });
        } catch (Throwable th) {
            // Covers exceptions thrown while setting up the request, with the same fallback as a
            // failed response.
            if (callback != null) {
                List<SearchSuggest> fallback = withHistory ? Collections.singletonList(buildHistorySuggest(3)) : Collections.emptyList();
                callback.onFailure(fallback, th.getMessage());
            }
        }
    }

    /**
     * Asks for up to 6 suggested users; on failure the listener's results are cleared, on success
     * the parsed artists go to onMoreResultsLoaded. Both branches call the listener, so it must
     * not be null.
     */
    public static void loadSuggestedUsers(final ArtistSearchListener artistSearchListener) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("limit", 6);
        params.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        HttpApiHelper.getAsync("/r/u/users/suggest/vusers", params, null, false, 0, new ResultCallback<Result>() {
            @Override
            public void onFailure(Result result) {
                Logger.debug("Api.Search", result.getError());
                artistSearchListener.clearResults();
            }

            @Override
            public void onSuccess(Result result) {
                Logger.debug("Api.Search", result.getContent());
                List<SearchArtistEntity> artists = SearchApi.parseArtists(result.getContent());
                Logger.debug("Api.Search", artists.toString());
                artistSearchListener.onMoreResultsLoaded(artists);
            }
        });
    }

    private static List<SearchArtistEntity> parseArtists(String json) {
        return JsonModels.createModels(json, SearchArtistEntity.class);
    }

    public static void clearSearchHistory() {
        Prefs.getInstance().remove("SearchHistory");
    }

    /**
     * Fixes the pack search endpoint and passes the other arguments straight to
     * OnlinePackApi.loadOnlinePackList.
     */
    public static void searchPacks(String keyword, String scene, boolean refresh, boolean useCache, String filter, boolean safeMode, ListLoadCallback<OnlineStickerPack> listener) {
        OnlinePackApi.loadOnlinePackList(keyword, scene, refresh, useCache, "/r/p/packs/list/search", filter, null, 0, safeMode, listener);
    }

    /**
     * Fixes the sticker search endpoint and passes the remaining values through to
     * OnlineStickerApi.loadStickersWithTemplate.
     */
    public static void searchStickers(String keyword, boolean refresh, String filter, boolean safeMode, ListLoadCallback<OnlineSticker> listener) {
        OnlineStickerApi.loadStickersWithTemplate(keyword, null, "/r/s/stickers/list/search", false, "", filter, 1, safeMode, refresh, false, listener);
    }

    /**
     * Same as loadSearchHistory with history turned on.
     */
    public static void loadSuggestionsWithHistory(@Nullable ListLoadCallback<SearchSuggest> callback) {
        loadSearchHistory(true, callback);
    }
}
