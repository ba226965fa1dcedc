/*
 * Wraps the sticker backend's HTTP endpoints: paged sticker lists, single-sticker lookup, create,
 * update, delete, background and file uploads, and operation reports, all sent through
 * HttpApiHelper with a client_ver value taken from AdSession. The two list loaders share static
 * state keyed by a caller-chosen loadKey. inFlightKeys lets only one load per key run at a time,
 * while pageCursors and pageNumbers hold the next "after" cursor and page, with "end" marking an
 * exhausted list. A forced reload resets the cursor, may first push cached stickers as a preview,
 * and on failure falls back to the cached response or bundled asset stickers. When
 * AdSession.isMuted() is true the network is skipped and bundled stickers are delivered instead,
 * and fetchStickerInfoBlocking turns the async lookup into a latch-bounded blocking call.
 */
package app.sticker.api;

import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.annotation.Nullable;

import app.permission.model.PermissionText;
import app.media.BlockingWaiter;
import app.media.CollectionUtils;
import app.media.FileUtils;
import app.media.ImageLoader;
import app.media.SourceClassifier;
import app.media.StringUtils;
import app.media.UriUtils;
import app.ads.feed.AdSession;
import app.analytics.EventTracker;
import app.session.Prefs;

import callback.Callback;
import callback.ListLoadCallback;

import com.google.gson.FieldAttributes;
import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calrolin.common.data.JsonModels;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.bratelio.sticker.http.HttpApiHelper;
import com.bratelio.sticker.http.Result;
import com.bratelio.sticker.http.ResultCallback;
import com.bratelio.sticker.moudle.maker.Material;
import com.bratelio.sticker.moudle.maker.StickerTemplate;
import com.bratelio.sticker.pojo.OnlineSticker;

import logging.Logger;
import debug.StickerDebug;
import helper.PresetAssetsHelper;
import templates.TemplateParser;
import core.AppContext;
import locator.ServiceLocator;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * Запросы к бэкенду онлайн-стикеров: списки с пагинацией, загрузка, обновление,
 * удаление и операции над стикерами.
 */
public class OnlineStickerApi {

    // pagination state (per loadKey)
    private static final Map<String, String> pageCursors = Collections.synchronizedMap(new HashMap<>());
    /**
     * Page number sent as "page" on the next request for each loadKey, written only after a
     * successful page; keys whose cursor was set to "end" by a failed forced reload or the
     * bundled-sticker path may have no entry here, which is harmless because an "end" cursor never
     * reaches the request.
     */
    private static final Map<String, Integer> pageNumbers = Collections.synchronizedMap(new HashMap<>());
    // ключи загрузок, которые выполняются сейчас
    private static final Set<String> inFlightKeys = Collections.synchronizedSet(new HashSet<>());

    /**
     * Загружает очередную страницу стикеров по endpoint'у; курсор пагинации хранится по loadKey.
     */
    public static void loadStickerList(String loadKey,
                                       String loadType,
                                       String endpoint,
                                       boolean fromPreview,
                                       String categoryOrGroupId,
                                       String keyword,
                                       List<String> extraTags,
                                       int sortOrder,
                                       boolean isAnimated,
                                       boolean forceReload,
                                       boolean fastPreview,
                                       @Nullable ListLoadCallback<OnlineSticker> callback) {
        // Set.add returns false while a load with the same key is still running, so a duplicate
        // request is dropped without calling the callback; each path below must release the key
        // again, either directly, in a response handler or in fillDefaultStickers, or the key
        // stays blocked for good.
        if (!inFlightKeys.add(loadKey)) return;

        // A forced reload always starts again from ("", 1); otherwise the cursor and page stored
        // for this key by the last successful response are reused.
        Pair<String, Integer> pageCursor = getPageCursor(loadKey, forceReload);
        // A list already marked "end" answers at once with an empty page and hasMore false,
        // without any request.
        if (!forceReload && StringUtils.isEqual(pageCursor.first, "end")) {
            if (callback != null) callback.onLoaded(forceReload, false, Collections.emptyList());
            inFlightKeys.remove(loadKey);
            return;
        }

        // With no endpoint the key is released, but the callback is never called.
        if (TextUtils.isEmpty(endpoint)) {
            inFlightKeys.remove(loadKey);
            return;
        }

        // The same map is used for the preview lookup, the network request and the failure
        // fallback, so all three see identical parameters.
        Map<String, Object> queryParams = buildListParams(categoryOrGroupId, keyword, pageCursor, sortOrder, isAnimated, extraTags);
        Logger.info("Api.Http.Sticker", "loadOnlineStickerList: " + endpoint + "; param=" + queryParams);

        try {
            // Only a forced reload that did not ask for fastPreview shows stored stickers through
            // onPreview first; fromPreview is passed as animOnly, so when it is true an empty
            // cache gives no preview instead of bundled stickers.
            if (forceReload && !fastPreview) {
                deliverPreview(endpoint, queryParams, fromPreview, isAnimated, callback);
            }
            // When AdSession.isMuted() is true the request is skipped; the key stays in flight
            // until fillDefaultStickers releases it and delivers bundled stickers.
            if (deliverDefaultStickers(loadKey, forceReload, callback)) {
                return;
            }

            Map<String, String> pathVariables = null;
            // Of the tab paths, only the following-stickers one has a {userId} placeholder, filled
            // here with the signed-in user's id.
            if (TextUtils.equals(endpoint, "/r/u/users/{userId}/following/stickers")) {
                pathVariables = Collections.singletonMap("userId", UserManager.getInstance().getUserId());
            }

            // The boolean passed to getAsync is false only when loadType is "onPull"; the
            // timestamp argument is 0L for these lists.
            HttpApiHelper.getAsync(endpoint, queryParams, pathVariables, !StringUtils.isEqual("onPull", loadType), 0L, new ResultCallback<Result>() {
                @Override
                public void onSuccess(Result result) {
                    // The response is used only if this handler is the one that releases the key,
                    // so a key already released elsewhere gets no second delivery.
                    if (!inFlightKeys.remove(loadKey)) return;
                    try {
                        List<OnlineSticker> stickers = parseStickerList(result.getContent());
                        // A full page of 18, the limit sent in the query, is taken to mean more
                        // may follow: 18 items store a cursor from the last item, 17 store "end",
                        // so a list of exactly 18 reaches "end" only after one further request
                        // returns fewer.
                        boolean hasMore = CollectionUtils.size(stickers) >= 18;
                        String nextCursor;
                        if (hasMore) {
                            OnlineSticker last = stickers.get(CollectionUtils.size(stickers) - 1);
                            // Keyword searches page by the last item's score and count joined by a
                            // comma, e.g. values 7 and 42 give "7,42"; all other lists page by the
                            // last item's id.
                            nextCursor = !TextUtils.isEmpty(keyword)
                                    ? last.getScore() + "," + last.getdCount()
                                    : last.getId();
                        } else {
                            nextCursor = "end";
                        }
                        pageCursors.put(loadKey, nextCursor);
                        if (callback != null) callback.onLoaded(forceReload, hasMore, stickers);
                        // The next non-forced call sends the stored cursor as "after" and this
                        // incremented page, e.g. page 1 is followed by page 2.
                        int nextPage = pageCursor.second + 1;
                        pageNumbers.put(loadKey, nextPage);
                    } catch (Throwable t) {
                        // Errors while parsing or inside the callback are reported as onFailed
                        // with the server's message.
                        Logger.error("Api.Http.Sticker", "loadOnlineStickerList 0: ", t);
                        if (callback != null) callback.onFailed(Collections.emptyList(), result.getMsg());
                    }
                }

                @Override
                public void onFailure(Result result) {
                    if (!inFlightKeys.remove(loadKey)) return;
                    // A failed forced reload is not reported as an error: the list is closed with
                    // "end" and the callback gets the cached response or, when that is empty,
                    // bundled stickers, with hasMore false.
                    if (forceReload) {
                        pageCursors.put(loadKey, "end");
                        if (callback != null) {
                            callback.onLoaded(true, false, fetchStickerList(endpoint, queryParams, false, isAnimated, false));
                        }
                        return;
                    }
                    // A failed non-forced page reports onFailed and leaves the cursor untouched,
                    // so the next call asks for the same page again.
                    Logger.info("Api.Http.Sticker", "loadOnlineStickerList 0: " + result.getMsg());
                    if (callback != null) callback.onFailed(Collections.emptyList(), result.getMsg());
                }
            });
        } catch (Throwable t) {
            // Any exception thrown on this thread before the request is queued releases the key
            // and reports the exception message.
            Logger.error("Api.Http.Sticker", "loadOnlineStickerList: ", t);
            inFlightKeys.remove(loadKey);
            if (callback != null) callback.onFailed(Collections.emptyList(), t.getMessage());
        }
    }

    /**
     * Загружает очередную страницу стикеров шаблона, пользователя, стикера или группы по targetId.
     */
    public static void loadStickersById(String loadKey,
                                        String loadType,
                                        int stickerKind,
                                        String targetId,
                                        boolean videoOnly,
                                        int maxDuration,
                                        long timestampMs,
                                        boolean forceReload,
                                        boolean fastPreview,
                                        @Nullable ListLoadCallback<OnlineSticker> callback) {
        // Same in-flight and cursor rules as loadStickerList; both loaders use the same maps, so a
        // loadKey reused across them blocks and pages the other one.
        if (!inFlightKeys.add(loadKey)) return;

        Pair<String, Integer> pageCursor = getPageCursor(loadKey, forceReload);
        if (!forceReload && StringUtils.isEqual(pageCursor.first, "end")) {
            if (callback != null) callback.onLoaded(forceReload, false, Collections.emptyList());
            inFlightKeys.remove(loadKey);
            return;
        }

        // stickerKind picks the path template; kinds other than 1, 2, 4, 5 and 6 fall back to the
        // group endpoint.
        String endpoint = endpointForById(stickerKind);
        Map<String, Object> queryParams = buildByIdParams(stickerKind, pageCursor, videoOnly, maxDuration);
        Logger.info("Api.Http.Sticker", "loadOnlineStickerListById: " + endpoint + "; param=" + queryParams);

        try {
            if (forceReload && !fastPreview) {
                // The preview here always passes animOnly true, so a preview appears only when a
                // cached response exists.
                deliverPreview(endpoint, queryParams, true, videoOnly, callback);
            }
            if (deliverDefaultStickers(loadKey, forceReload, callback)) {
                return;
            }

            // All three placeholder names get targetId, so whichever one the chosen path template
            // contains is filled.
            Map<String, String> pathVariables = new HashMap<>();
            pathVariables.put("stickerId", targetId);
            pathVariables.put("userId", targetId);
            pathVariables.put("groupsId", targetId);

            // Unlike loadStickerList, the caller's timestampMs is passed through to getAsync.
            HttpApiHelper.getAsync(endpoint, queryParams, pathVariables, !StringUtils.isEqual("onPull", loadType), timestampMs, new ResultCallback<Result>() {
                @Override
                public void onSuccess(Result result) {
                    // Success and failure events are logged before the in-flight check, so they
                    // are counted even when the result is then dropped.
                    EventTracker.logEvent("Api_Sticker_Request_Succ");
                    if (!inFlightKeys.remove(loadKey)) return;
                    try {
                        List<OnlineSticker> stickers = parseStickerList(result.getContent());
                        boolean hasMore = CollectionUtils.size(stickers) >= 18;
                        // Paging here always uses the last item's id; no keyword cursor exists for
                        // these lists.
                        pageCursors.put(loadKey, hasMore ? stickers.get(CollectionUtils.size(stickers) - 1).getId() : "end");
                        if (callback != null) callback.onLoaded(forceReload, hasMore, stickers);
                        int nextPage = pageCursor.second + 1;
                        pageNumbers.put(loadKey, nextPage);
                    } catch (Throwable t) {
                        Logger.error("Api.Http.Sticker", "loadOnlineStickerListById 0: ", t);
                        if (callback != null) callback.onFailed(Collections.emptyList(), result.getMsg());
                    }
                }

                @Override
                public void onFailure(Result result) {
                    EventTracker.logEvent("Api_Sticker_Request_Fail");
                    if (!inFlightKeys.remove(loadKey)) return;
                    if (forceReload) {
                        pageCursors.put(loadKey, "end");
                        if (callback != null) {
                            // For a failed forced reload only a cached response is returned,
                            // because animOnly is true; with no cache the list is empty and no
                            // bundled stickers are added.
                            callback.onLoaded(true, false, fetchStickerList(endpoint, queryParams, true, videoOnly, false));
                        }
                        return;
                    }
                    Logger.info("Api.Http.Sticker", "loadOnlineStickerListById 0: " + result.getMsg());
                    if (callback != null) callback.onFailed(Collections.emptyList(), result.getMsg());
                }
            });
        } catch (Throwable t) {
            Logger.error("Api.Http.Sticker", "loadOnlineStickerListById: ", t);
            inFlightKeys.remove(loadKey);
            if (callback != null) callback.onFailed(Collections.emptyList(), t.getMessage());
        }
    }

    /**
     * Parses the stored response for this endpoint and query and, if it yields any stickers, hands
     * them to onPreview through ThreadUtils.runDelayed with 100L; an empty result sends nothing.
     */
    private static void deliverPreview(String endpoint, Map<String, Object> queryParams, boolean animOnly, boolean videoOnly, ListLoadCallback<OnlineSticker> callback) {
        List<OnlineSticker> previewList = fetchStickerList(endpoint, queryParams, animOnly, videoOnly, false);
        if (CollectionUtils.isEmpty(previewList)) return;
        ThreadUtils.runDelayed(() -> notifyPreviewLoaded(callback, previewList), 100L);
    }

    /**
     * Turns search indexing off by sending allowSearch 0 with the current user id through
     * updateSticker; the Result goes to the given callback.
     */
    public static void hideFromSearch(String stickerId, ResultCallback callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("allowSearch", 0);
        body.put("userId", UserManager.getInstance().getUserId());
        updateSticker(stickerId, body, callback);
    }

    /**
     * Mirror of hideFromSearch that sends allowSearch 1.
     */
    public static void showInSearch(String stickerId, ResultCallback callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("allowSearch", 1);
        body.put("userId", UserManager.getInstance().getUserId());
        updateSticker(stickerId, body, callback);
    }

    /**
     * Отправляет операцию над стикером; subtype передаётся для LIKE и DAMAGE.
     */
    public static void recordOperation(OnlineSticker sticker,
                                     StickerOperation operation,
                                     List<String> extraTags,
                                     String payload,
                                     int payloadValue) {
        // Nothing is sent for a null sticker, a sticker without an id, or OTHER, which is also
        // what fromValue returns for unknown strings.
        if (sticker == null || operation == StickerOperation.OTHER || TextUtils.isEmpty(sticker.getId())) return;
        Map<String, Object> params = new HashMap<>();
        params.put("operation", operation.operationValue);
        params.put("resourceId", sticker.getId());
        params.put("userId", UserManager.getInstance().getUserOrFake().getId());
        params.put("name", UserManager.getInstance().getUserOrFake().getName());
        // subtype is sent only for LIKE and DAMAGE; the recordOperationBasic and
        // recordOperationWithTags wrappers always pass 0.
        if (operation == StickerOperation.LIKE || operation == StickerOperation.DAMAGE) {
            params.put("subtype", payloadValue);
        }
        // Photo URL, content and tags are added only when non-empty, so the server receives no
        // empty values for them.
        if (!StringUtils.isEmpty(UserManager.getInstance().getPhotoUrl())) {
            params.put("photoUrl", UserManager.getInstance().getPhotoUrl());
        }
        if (!StringUtils.isEmpty(payload)) {
            params.put("content", payload);
        }
        if (!CollectionUtils.isEmpty(extraTags)) {
            // Tags are copied into an org.json JSONArray in list order.
            JSONArray array = new JSONArray();
            for (String tag : extraTags) array.put(tag);
            params.put("tags", array);
        }
        String channel = null;
        // Any exception while reading the "source" extra or classifying it leaves channel null, so
        // the field is omitted.
        try {
            channel = SourceClassifier.classify(sticker.getExtras().getStringExtra("source"));
        } catch (Throwable ignored) {
        }
        if (!StringUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }

        Map<String, Object> urlParams = new LinkedHashMap<>();
        // client_ver goes into the query map, every other value into the body.
        String buildCode = String.valueOf(ServiceLocator.get(AdSession.class).getCreateTime());
        urlParams.put("client_ver", buildCode);

        // Both outcomes are only logged; no caller is told whether the operation was recorded.
        HttpApiHelper.postAsync("/r/s/stickers/{stickerId}/operation", urlParams, params, Collections.singletonMap("stickerId", sticker.getId()), false, 0L, new ResultCallback<Result>() {
            @Override
            public void onFailure(Result failResult) {
                Logger.info("Api.Http.Sticker", "recordOperation fail:" + failResult.getMsg());
            }

            @Override
            public void onSuccess(Result result) {
                Logger.info("Api.Http.Sticker", "recordOperation success: operate=" + operation.operationValue + " bodyParams=" + params);
            }
        });
    }

    public static void updateShareLink(OnlineSticker sticker) {
        // Skips null stickers and share links that are empty or longer than 100 characters, e.g. a
        // 101-character link is never sent.
        if (sticker == null || TextUtils.isEmpty(sticker.getShareLink()) || sticker.getShareLink().length() > 100) return;
        Map<String, Object> updateFields = new ArrayMap<>();
        updateFields.put("shareLink", sticker.getShareLink());
        Logger.info("Api.Http.Sticker", "updateOnlineStickerShareLink: id=" + sticker.getId() + " shareLink=" + sticker.getShareLink());
        // Sent without a callback, so the outcome is only logged by updateSticker.
        updateStickerFields(sticker.getId(), updateFields);
    }

    /**
     * Обновляет произвольные поля онлайн-стикера.
     */
    public static void updateSticker(String stickerId, Map<String, Object> updateFields, ResultCallback callback) {
        // Sends updateFields as the body of a PUT to the sticker's path with client_ver in the
        // query, and passes the server Result straight to the optional callback.
        Logger.info("Api.Http.Sticker", "updateSticker: id=" + stickerId + "bodyParams=" + updateFields);
        Map<String, Object> urlParams = new LinkedHashMap<>();
        String buildCode = String.valueOf(ServiceLocator.get(AdSession.class).getCreateTime());
        urlParams.put("client_ver", buildCode);
        HttpApiHelper.putAsync("/r/s/stickers/{stickerId}", urlParams, updateFields, Collections.singletonMap("stickerId", stickerId), false, 0L, new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                Logger.info("Api.Http.Sticker", "updateSticker success: id=" + stickerId + "bodyParams=" + updateFields);
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onFailure(Result failResult) {
                Logger.info("Api.Http.Sticker", "updateSticker fail:" + failResult.getMsg());
                if (callback != null) callback.onFailure(failResult);
            }
        });
    }

    /**
     * Multipart-загрузка фона: url либо локальный файл (file, asset:/// или кэш),
     * плюс stickerId и шаблон стиля.
     */
    public static void uploadBackground(PermissionText textSpec,
                                        long timestampMs,
                                        @Nullable String styleTemplateJson,
                                        @Nullable ResultCallback<Result> callback) {
        // All request building runs inside this try; an exception is only logged as a warning and
        // the callback is never called.
        try {
            Map<String, Object> urlParams = new LinkedHashMap<>();
            urlParams.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());

            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // contentLang comes from AdSession.getDuration(), as in uploadSticker and
            // uploadStickerFile.
            bodyBuilder.addFormDataPart("contentLang", String.valueOf(ServiceLocator.get(AdSession.class).getDuration()));

            // Stays 0, and styleContent is left out, when parsing the style template fails, since
            // that error is swallowed.
            int textMaterialCount = 0;
            try {
                // TemplateParser.parse returns a count, sent as styleCount, and a template that,
                // when not null, is written back to JSON with Gson as styleContent.
                kotlin.Pair<Integer, StickerTemplate> templateMeta = TemplateParser.parse(JsonModels.createModel(styleTemplateJson, StickerTemplate.class));
                textMaterialCount = templateMeta.getFirst();
                StickerTemplate scaledTemplate = templateMeta.getSecond();
                Logger.info("Api.Http.Sticker", " upload bg params no text styleTemplate = " + scaledTemplate);
                if (scaledTemplate != null) {
                    String scaledJson = new Gson().toJson(scaledTemplate);
                    bodyBuilder.addFormDataPart("styleContent", scaledJson);
                }
            } catch (Throwable ignored) {
            }
            bodyBuilder.addFormDataPart("styleCount", String.valueOf(textMaterialCount));

            // getButtonText() supplies the sticker id; a null or empty id is sent as an empty
            // stickerId part.
            String stickerId = textSpec.getButtonText();
            if (TextUtils.isEmpty(stickerId)) {
                bodyBuilder.addFormDataPart("stickerId", "");
            } else {
                bodyBuilder.addFormDataPart("stickerId", stickerId);
            }

            // A non-empty getMessage() is sent as a plain url with no file attached; only
            // otherwise is getTitle() read as a local source.
            if (!StringUtils.isEmpty(textSpec.getMessage())) {
                bodyBuilder.addFormDataPart("url", textSpec.getMessage());
            } else if (textSpec.getTitle() != null) {
                String bgUri = textSpec.getTitle();
                // A value starting with "file" is parsed as a URI and its path uploaded if that
                // file exists; a missing file means no photoFile part, yet the request is still
                // sent.
                if (StringUtils.startsWith(bgUri, "file")) {
                    Uri parsed = UriUtils.parse(bgUri);
                    File bgFile = new File(parsed.getPath());
                    Logger.info("Api.Http.Sticker", "uploadBg localPath = file exist =" + bgFile.exists());
                    if (bgFile.exists()) {
                        RequestBody fileBody = RequestBody.create(MediaType.get("application/octet-stream"), bgFile);
                        bodyBuilder.addFormDataPart("photoFile", bgFile.getName(), fileBody);
                    }
                } else if (!StringUtils.startsWith(bgUri, "asset:///")) {
                    File avatarDir = ImageLoader.getAvatarFile(AppContext.get(), bgUri);
                    Logger.info("Api.Http.Sticker", "uploadBg localPath = cacheFile ==null " + (avatarDir == null));
                    if (avatarDir != null) {
                        Logger.info("Api.Http.Sticker", "uploadBg localPath = cacheFile exist " + avatarDir.exists());
                        if (avatarDir.exists()) {
                            RequestBody bodyBg = RequestBody.create(MediaType.get("application/octet-stream"), avatarDir);
                            bodyBuilder.addFormDataPart("photoFile", avatarDir.getName(), bodyBg);
                        }
                    }
                } else {
                    // ассет копируется во внутреннюю папку, чтобы отправить его файлом
                    String assetName = bgUri.replace("asset:///", "");
                    String diyDir = AppContext.get().getFilesDir() + "/diyResult/";
                    File diyDirFile = new File(diyDir);
                    String targetPath = diyDir + assetName;
                    if (!diyDirFile.exists()) {
                        diyDirFile.mkdirs();
                    }
                    Logger.info("Api.Http.Sticker", "targetPath = " + targetPath);
                    // The copy is attached only when copyAssetToFile reports success and the
                    // target file then exists.
                    if (FileUtils.copyAssetToFile(assetName, targetPath)) {
                        File targetFile = new File(targetPath);
                        Logger.info("Api.Http.Sticker", "targetPath file exist = " + targetFile.exists());
                        if (targetFile.exists()) {
                            RequestBody fileBody = RequestBody.create(MediaType.get("application/octet-stream"), targetFile);
                            bodyBuilder.addFormDataPart("photoFile", targetFile.getName(), fileBody);
                        }
                    }
                }
                Logger.info("Api.Http.Sticker", "uploadBg localPath = " + bgUri);
            }

            Logger.info("Api.Http.Sticker", " upload bg params styleCount  = " + textMaterialCount + " original styleTemplate = " + styleTemplateJson);

            // timestampMs is passed through to postWithBody, and the Result is forwarded unchanged
            // to the optional callback.
            HttpApiHelper.postWithBody("/r/s/stickers/create/background", urlParams, bodyBuilder.build(), null, false, 0L, timestampMs, new ResultCallback<Result>() {
                @Override
                public void onFailure(Result result) {
                    if (callback != null) callback.onFailure(result);
                }

                @Override
                public void onSuccess(Result result) {
                    if (callback != null) callback.onSuccess(result);
                }
            });
        } catch (Throwable t) {
            Logger.warn("Api.Http.Sticker", "error = " + t);
        }
    }

    /**
     * Загружает стикер в онлайн-каталог.
     *
     * @param classification явная классификация; если пусто, выводится из id стикера.
     * @param md5            md5 стикера.
     * @param allowSearch    разрешить ли индексацию в поиске
     * @param action         при "download" или "share" callback получает созданный стикер
     */
    public static void uploadSticker(OnlineSticker sticker,
                                   String classification,
                                   @Nullable String templateId,
                                   @Nullable String bgId,
                                   @Nullable String fontsStyle,
                                   boolean allowSearch,
                                   String md5,
                                   String action,
                                   @Nullable Callback<OnlineSticker> callback) {
        StickerDebug.log(sticker);
        // A null sticker, or one whose author id is "fake_id", fails at once; both paths call
        // getApiAuthorizationNoListener before returning.
        if (sticker == null) {
            if (callback != null) callback.onFailed(Collections.emptyList(), "online sticker null");
            UserManager.getInstance().getApiAuthorizationNoListener();
            return;
        }
        if (StringUtils.isEqual(sticker.getAuthorId(), "fake_id")) {
            if (callback != null) callback.onFailed(Collections.emptyList(), "fake user id");
            UserManager.getInstance().getApiAuthorizationNoListener();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("id", sticker.getId());
        params.put("authorId", sticker.getAuthorId());
        params.put("authorName", sticker.getAuthorName());
        params.put("authorAvatar", sticker.getAuthorAvatar());
        // Booleans are sent as 1 or 0, matching allowSearch in hideFromSearch and showInSearch.
        params.put("allowSearch", allowSearch ? 1 : 0);
        params.put("md5", md5);
        // A template id also sets isTemplate to 3; without one neither field is sent.
        if (!StringUtils.isEmpty(templateId)) {
            params.put("templateId", templateId);
            params.put("isTemplate", 3);
        }
        if (!StringUtils.isEmpty(bgId)) {
            params.put("bgId", bgId);
        }
        // templateStyleId is always present, as an empty string when fontsStyle is null.
        params.put("templateStyleId", fontsStyle == null ? "" : fontsStyle);
        params.put("groupId", UserManager.getInstance().getRemoteUserGroupId());
        params.put("clientVer", ServiceLocator.get(AdSession.class).getCreateTime());
        params.put("bucket", ServiceLocator.get(AdSession.class).getTag());
        params.put("anim", sticker.getAnim());
        String classificationValue = classification;
        // With no explicit classification it is taken from the id: every "sticker_" is removed and
        // the text before the first underscore kept, e.g. "sticker_love_8f2" becomes "love_8f2"
        // and then "love"; an id with no further underscore yields the whole remainder.
        if (TextUtils.isEmpty(classificationValue)) {
            classificationValue = sticker.getId().replaceAll("sticker_", "").split("_")[0];
        }
        if (!StringUtils.isEmpty(classificationValue)) {
            params.put("classification", classificationValue);
        }
        params.put("contentLang", ServiceLocator.get(AdSession.class).getDuration());

        // The text input and sticker info are read from Prefs keys built from the id plus ".webp";
        // info is put even when nothing is stored.
        String inputText = Prefs.getStore().getString("info_" + sticker.getId() + ".webp:input_text");
        if (!TextUtils.isEmpty(inputText)) {
            params.put("textField", inputText);
        }
        String stickerInfo = Prefs.getStore().getString("info_" + sticker.getId() + ".webp");
        params.put("info", stickerInfo);

        // A null from getFixedStyleTemplate leaves styleTemplate out, while a non-null empty value
        // is still put.
        String fixedTemplate = getFixedStyleTemplate(sticker);
        if (fixedTemplate != null) {
            params.put("styleTemplate", fixedTemplate);
        }

        Logger.info("Api.Http.Sticker", "uploadSticker: bodyParams=" + params);

        Map<String, Object> urlParams = new LinkedHashMap<>();
        urlParams.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        HttpApiHelper.postAsync("/r/s/stickers", urlParams, params, null, false, 0L, new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result okResult) {
                if (okResult != null && !StringUtils.isEmpty(okResult.getContent())) {
                    Logger.info("Api.Http.Sticker", "upload success content = " + okResult.getContent());
                }
                // For "download" the created sticker is parsed from the response; if it parses to
                // null the callback is not called at all.
                if (StringUtils.isEqual(action, "download")) {
                    OnlineSticker created = parseSticker(okResult.getContent());
                    if (callback != null && created != null) {
                        callback.onLoaded(false, false, Collections.singletonList(created));
                    }
                } else if (StringUtils.isEqual(action, "share")) {
                    OnlineSticker created = parseSticker(okResult.getContent());
                    if (created == null || StringUtils.isEmpty(created.getShortId())) {
                        if (callback != null) callback.onLoaded(false, false, Collections.emptyList());
                    } else if (callback != null) {
                        callback.onLoaded(false, false, Collections.singletonList(created));
                    }
                } else if (callback != null) {
                    // Any other action gets an empty list, so the caller only learns that the
                    // upload succeeded.
                    callback.onLoaded(false, false, Collections.emptyList());
                }
            }

            @Override
            public void onFailure(Result failResult) {
                // A failure passes the server message to onFailed.
                if (callback != null) callback.onFailed(Collections.emptyList(), failResult.getMsg());
            }
        });
    }

    // Helpers

    private static Map<String, Object> buildByIdParams(int stickerKind,
                                                       Pair<String, Integer> pageCursor,
                                                       boolean videoOnly,
                                                       int maxDuration) {
        // Query for the by-id lists; limit 18 matches the hasMore threshold in the loaders,
        // "after" is left out for the empty first-page cursor, and "page" is left out when no page
        // number is stored.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("limit", 18);
        params.put("anim", videoOnly ? 1 : 0);
        if (!StringUtils.isEmpty(pageCursor.first)) {
            params.put("after", pageCursor.first);
        }
        if (pageCursor.second != null) {
            params.put("page", pageCursor.second);
        }
        // Only kind 4, the relateds path, sends maxDuration, under the name wa_count.
        if (stickerKind == 4) {
            params.put("wa_count", maxDuration);
        }
        String buildCode = String.valueOf(ServiceLocator.get(AdSession.class).getCreateTime());
        params.put("client_ver", buildCode);
        // client_ver and day come from AdSession.getCreateTime() and AdSession.getType() on every
        // request.
        params.put("day", ServiceLocator.get(AdSession.class).getType());
        return params;
    }

    private static Map<String, Object> buildListParams(String category,
                                                       String keyword,
                                                       Pair<String, Integer> pageCursor,
                                                       int sortOrder,
                                                       boolean isAnimated,
                                                       List<String> extraTags) {
        // A LinkedHashMap keeps insertion order, so the parameters are iterated in the order they
        // are put here.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("limit", 18);
        params.put("anim", isAnimated ? 1 : 0);
        if (!StringUtils.isEmpty(pageCursor.first)) {
            params.put("after", pageCursor.first);
        }
        if (pageCursor.second != null) {
            params.put("page", pageCursor.second);
        }
        // tag and order are sent together only when a category is given; sortOrder is ignored
        // otherwise.
        if (!StringUtils.isEmpty(category)) {
            params.put("tag", category);
            params.put("order", sortOrder);
        }
        if (!StringUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!CollectionUtils.isEmpty(extraTags)) {
            // The extra tags list is put as a List value under include; its encoding is left to
            // HttpApiHelper.
            params.put("include", extraTags);
        }
        String buildCode = String.valueOf(ServiceLocator.get(AdSession.class).getCreateTime());
        params.put("client_ver", buildCode);
        params.put("day", ServiceLocator.get(AdSession.class).getType());
        return params;
    }

    /**
     * Parses one sticker object; used for the single-sticker responses of uploadSticker and
     * fetchStickerInfoBlocking.
     */
    private static OnlineSticker parseSticker(String json) {
        // The fields named exactly "updateTime", "author" or "area" are not read from the response
        // and keep their defaults.
        return JsonModels.createModel(json, OnlineSticker.class,
            new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                @Override public boolean shouldSkipField(FieldAttributes f) {
                    return StringUtils.equalsAny(f.getName(), "updateTime", "author", "area");
                }

                @Override public boolean shouldSkipClass(Class<?> cls) {
                    return false;
                }
            }).create());
    }

    /**
     * Parses a JSON array into stickers with the same field exclusions as parseSticker, then drops
     * null entries so the loaders can read the last element's id and score.
     */
    private static List<OnlineSticker> parseStickerList(String json) {
        List<OnlineSticker> region = JsonModels.createModels(json, OnlineSticker.class,
            new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                @Override public boolean shouldSkipField(FieldAttributes f) {
                    return StringUtils.equalsAny(f.getName(), "updateTime", "author", "area");
                }

                @Override public boolean shouldSkipClass(Class<?> cls) {
                    return false;
                }
            }).create());
        CollectionUtils.removeNulls(region);
        Logger.info("Api.Http.Sticker", "buildResults: " + region.size());
        return region;
    }

    // при включённом флаге вместо запроса отдаются встроенные стикеры
    private static boolean deliverDefaultStickers(String loadKey, boolean forceReload, ListLoadCallback<OnlineSticker> callback) {
        // Returns false, letting the network request go ahead, when AdSession is not muted;
        // otherwise schedules bundled stickers with 200L and tells the caller to stop.
        if (!ServiceLocator.get(AdSession.class).isMuted()) return false;
        ThreadUtils.runDelayed(() -> fillDefaultStickers(loadKey, callback, forceReload), 200L);
        return true;
    }

    /**
     * DELETE with no body; after logging, the Result is forwarded to the optional callback.
     */
    public static void deleteSticker(String stickerId, ResultCallback callback) {
        Logger.info("Api.Http.Sticker", "deleteSticker: id=" + stickerId);
        Map<String, Object> urlParams = new LinkedHashMap<>();
        urlParams.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        HttpApiHelper.deleteAsync("/r/s/stickers/{stickerId}", urlParams, null, Collections.singletonMap("stickerId", stickerId), false, 0L, new ResultCallback<Result>() {
            @Override
            public void onFailure(Result failResult) {
                Logger.info("Api.Http.Sticker", "deleteSticker fail: id=" + stickerId);
                if (callback != null) callback.onFailure(failResult);
            }

            @Override
            public void onSuccess(Result result) {
                Logger.info("Api.Http.Sticker", "deleteSticker success: id=" + stickerId);
                if (callback != null) callback.onSuccess(result);
            }
        });
    }

    // кэшированный ответ; если он пуст и animOnly не задан, подставляются встроенные стикеры
    private static List<OnlineSticker> fetchStickerList(String endpoint,
                                                      Map<String, Object> queryParams,
                                                      boolean animOnly,
                                                      boolean videoOnly,
                                                      boolean cached) {
        // The stored response text for this endpoint and query is parsed only if it is non-empty.
        String content = HttpApiHelper.getCached(endpoint, queryParams, null, true);
        List<OnlineSticker> result = new ArrayList<>();
        if (!StringUtils.isEmpty(content)) {
            result.addAll(parseStickerList(content));
        }
        // The bundled fallback applies only when animOnly is false; the last flag becomes
        // loadDefaultStickers' isImg, and every caller passes false, so videoOnly chooses between
        // the anim and default assets.
        if (!animOnly && CollectionUtils.isEmpty(result)) {
            result.addAll(loadDefaultStickers(videoOnly, cached));
        }
        return result;
    }

    /**
     * Loads the style template saved under "s_tmpl:<id>", replaces each material's null tid with
     * "", and writes it back to JSON; on any error, or when nothing is stored, the stored string
     * is returned unchanged.
     */
    private static String getFixedStyleTemplate(OnlineSticker sticker) {
        String s = Prefs.getStore().getString("s_tmpl:" + sticker.getId());
        try {
            if (!StringUtils.isEmpty(s)) {
                Logger.info("Api.Http.Sticker", "Material fixed before = " + s);
                StickerTemplate template = JsonModels.createModel(s, StickerTemplate.class);
                List<Material> materials = template.getMaterials();
                if (materials != null) {
                    for (Material m : materials) {
                        if (m.getTid() == null) m.setTid("");
                    }
                }
                s = new Gson().toJson(template);
                Logger.info("Api.Http.Sticker", "Material fixed after = " + s);
            }
        } catch (Throwable t) {
            Logger.error("Api.Http.Sticker", "upload sticker getFixedStickerTemplate error ", t);
        }
        return s;
    }

    private static Pair<String, Integer> getPageCursor(String loadKey, boolean forceReload) {
        // A stored cursor is reused only when one exists and no reload is forced; otherwise a
        // fresh ("", 1) start is returned, and the maps are not cleared here but overwritten by
        // the next response.
        if (pageCursors.get(loadKey) != null && !forceReload) {
            return new Pair<>(pageCursors.get(loadKey), pageNumbers.get(loadKey));
        }
        return new Pair<>("", 1);
    }

    private static void fillDefaultStickers(String loadKey, ListLoadCallback callback, boolean forceReload) {
        // Runs after the delay and delivers only if it is the one to release the key, matching the
        // response handlers.
        if (!inFlightKeys.remove(loadKey)) return;
        try {
            // hasMore is reported as true, but the cursor is then set to "end", so the next
            // non-forced load answers with an empty page and hasMore false.
            if (callback != null) callback.onLoaded(forceReload, true, loadDefaultStickers(false, false));
            pageCursors.put(loadKey, "end");
        } catch (Throwable t) {
            if (callback != null) callback.onFailed(Collections.emptyList(), t.getMessage());
        }
    }

    /**
     * Any exception from onPreview, including one from a null callback, is swallowed so the
     * delayed task cannot fail.
     */
    private static void notifyPreviewLoaded(ListLoadCallback callback, List<OnlineSticker> previewList) {
        try {
            EventTracker.logEvent("Api_Sticker_Request_Preview_Succ");
            callback.onPreview(previewList);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Picks the bundled asset, with isImg taking priority over isVideo: (false, true) reads
     * default_anim_stickers.json, (true, either) reads default_show_stickers.json, and (false,
     * false) reads the prefixed default_stickers.json; any I/O or parse error returns an empty
     * list.
     */
    public static List<OnlineSticker> loadDefaultStickers(boolean isVideo, boolean isImg) {
        List<OnlineSticker> defaultStickers = new ArrayList<>();
        try {
            String assetName = isImg ? "default_show_stickers.json"
                    : (isVideo ? "default_anim_stickers.json" : PresetAssetsHelper.withAssetPrefix("default_stickers.json"));
            InputStream stream = AppContext.get().getAssets().open(assetName);
            byte[] bytes;
            try (stream) {
                // The asset is read with one read() call into a buffer sized by available(), then
                // decoded with the platform charset, which is UTF-8 on Android.
                bytes = new byte[stream.available()];
                stream.read(bytes);
            }
            String json = new String(bytes);
            defaultStickers.addAll(parseStickerList(json));
        } catch (Throwable ignored) {
        }
        return defaultStickers;
    }

    // Blocking helpers

    @Nullable
    public static OnlineSticker fetchStickerInfoBlocking(String stickerId, boolean allowFallback, long timeoutMs) {
        // Ids for which containsBoth finds both "/" and "storage" are rejected with null before
        // any request is made.
        if (StringUtils.containsBoth(stickerId, "/", "storage")) {
            EventTracker.logEvent("Api_Sticker_Request_Id_Wrong");
            return null;
        }
        // The latch is released by either callback, and the holder gets a parsed sticker only on
        // success.
        BlockingWaiter.Latch latch = BlockingWaiter.newLatch(1);
        BlockingWaiter.Holder<OnlineSticker> holder = new BlockingWaiter.Holder<>();
        EventTracker.logEvent("Api_Sticker_Request");
        Map<String, Object> urlParams = new LinkedHashMap<>();
        urlParams.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        HttpApiHelper.getAsync("/r/s/stickers/{stickerId}", urlParams, Collections.singletonMap("stickerId", stickerId), allowFallback, 0L, new ResultCallback<Result>() {
            @Override public void onSuccess(Result result) {
                holder.set(parseSticker(result.getContent()));
                latch.countDown();
            }

            @Override public void onFailure(Result result) {
                Logger.warn("Api.Http.Sticker", "loadOnlineStickerInfo: " + result.getMsg());
                latch.countDown();
            }
        });
        // With timeoutMs of 0 or less there is no wait, so only a response that has already
        // arrived is returned; otherwise the call blocks up to timeoutMs and returns null on
        // failure or timeout.
        if (timeoutMs > 0) latch.await(timeoutMs);
        return holder.get();
    }

    // Enum

    public static enum StickerOperation {
        DOWNLOAD("download"),
        LIKE("like"),
        REPORT("report"),
        SHARE("share"),
        UPVOTE("upvote"),
        DOWNVOTE("downvote"),
        LIKEVOTE("likevote"),
        THUMBUP("thumbup"),
        FAVOR("favor"),
        BOOKMARK("bookmark"),
        OTHER("other"),
        REPORT_COPYRIGHT("reportCopyright"),
        DAMAGE("damage");

        private final String operationValue;

        StickerOperation(String opValue) {
            this.operationValue = opValue;
        }

        /**
         * Maps wire strings back to constants; null or unknown strings give OTHER, which
         * recordOperation ignores.
         */
        public static StickerOperation fromValue(String opValue) {
            if (TextUtils.equals(opValue, "download")) return DOWNLOAD;
            if (TextUtils.equals(opValue, "like")) return LIKE;
            if (TextUtils.equals(opValue, "report")) return REPORT;
            if (TextUtils.equals(opValue, "reportCopyRight")) return REPORT_COPYRIGHT;
            if (TextUtils.equals(opValue, "share")) return SHARE;
            if (TextUtils.equals(opValue, "upvote")) return UPVOTE;
            if (TextUtils.equals(opValue, "downvote")) return DOWNVOTE;
            if (TextUtils.equals(opValue, "likevote")) return LIKEVOTE;
            if (TextUtils.equals(opValue, "thumbup")) return THUMBUP;
            if (TextUtils.equals(opValue, "favor")) return FAVOR;
            if (TextUtils.equals(opValue, "bookmark")) return BOOKMARK;
            if (TextUtils.equals(opValue, "damage")) return DAMAGE;
            return OTHER;
        }

        public String getOperationValue() {
            return operationValue;
        }
    }

    /**
     * Multipart upload of a local file as photoFile, with fileName sent as id; timeoutMs is passed
     * on to postWithBody and the Result is forwarded unchanged, while exceptions during building
     * are swallowed without calling the callback.
     */
    public static void uploadStickerFile(File file, String fileName, long timeoutMs, @Nullable ResultCallback<Result> callback) {
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("photoFile", file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file))
                    .addFormDataPart("id", fileName)
                    .addFormDataPart("contentLang", String.valueOf(ServiceLocator.get(AdSession.class).getDuration()))
                    .build();

            HttpApiHelper.postWithBody("/r/s/stickers/create/fromFile", params, requestBody, null, false, 0L, timeoutMs, new ResultCallback<Result>() {
                @Override
                public void onFailure(Result failResult) {
                    if (callback != null) callback.onFailure(failResult);
                }

                @Override
                public void onSuccess(Result okResult) {
                    if (callback != null) callback.onSuccess(okResult);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Maps a tab kind to its list path; unknown kinds, including 0 and 1, use the news tab, and 20
     * gives the only path whose {userId} loadStickerList fills.
     */
    private static String endpointForTab(int moudle) {
        switch (moudle) {
            case 2: return "/r/s/tabs/tops";
            case 3: return "/r/s/tabs/trendings";
            case 4: return "/r/t/tabs/stickers";
            case 5: return "/r/s/tabs/hds";
            case 6: return "/r/s/tabs/templates";
            case 7: return "/r/s/tabs/diys";
            case 8: return "/r/s/stickers/list/search";
            case 9: return "/r/s/tabs/shows";
            case 10: return "/r/s/tabs/hds/custom";
            case 20: return "/r/u/users/{userId}/following/stickers";
            default: return "/r/s/tabs/news";
        }
    }

    /**
     * Kinds 1 and 4 use {stickerId}, kinds 2, 5 and 6 use {userId}, and the group default uses
     * {groupsId}, matching the three keys loadStickersById fills.
     */
    private static String endpointForById(int pageId) {
        switch (pageId) {
            case 1: return "/r/s/templates/{stickerId}/diys";
            case 2: return "/r/u/users/{userId}/published/stickers";
            case 4: return "/r/s/stickers/{stickerId}/relateds";
            case 5: return "/r/u/users/{userId}/downloaded/stickers";
            case 6: return "/r/u/users/{userId}/stickers";
            default: return "/r/g/groups/{groupsId}/stickers";
        }
    }

    // Overloads

    @Deprecated
    public static void loadStickersLegacy(String loadKey,
                                          String loadType,
                                          int stickerKind,
                                          String groupId,
                                          String tag,
                                          int maxDuration,
                                          boolean forceReload,
                                          boolean fastPreview,
                                          boolean animOnly,
                                          @Nullable ListLoadCallback<OnlineSticker> callback) {
        // Kinds 9 and 6, the shows and templates tabs, set fromPreview, so their forced-reload
        // preview comes only from a cached response.
        loadStickerList(loadKey, loadType, endpointForTab(stickerKind), stickerKind == 9 || stickerKind == 6, groupId, tag, null, 1, forceReload, fastPreview, animOnly, callback);
    }

    @Deprecated
    public static void loadStickersForTab(String loadKey,
                                          String loadType,
                                          int stickerKind,
                                          String tag,
                                          boolean isAnimated,
                                          boolean forceReload,
                                          boolean fastPreview,
                                          @Nullable ListLoadCallback<OnlineSticker> callback) {
        // Uses the same tab mapping with no keyword or extra tags and sortOrder 1, which is sent
        // only when tag is non-empty.
        loadStickerList(loadKey, loadType, endpointForTab(stickerKind), stickerKind == 9 || stickerKind == 6, tag, null, null, 1, isAnimated, forceReload, fastPreview, callback);
    }

    public static void loadStickersWithTemplate(String loadKey,
                                                 String loadType,
                                                 String endpoint,
                                                 boolean animOnly,
                                                 String category,
                                                 String keyword,
                                                 int sortOrder,
                                                 boolean forceReload,
                                                 boolean fastPreview,
                                                 boolean videoOnly,
                                                 @Nullable ListLoadCallback<OnlineSticker> callback) {
        loadStickerList(loadKey, loadType, endpoint, animOnly, category, keyword, null, sortOrder, forceReload, fastPreview, videoOnly, callback);
    }

    public static void loadStickersByIdSimple(String loadKey,
                                                String loadType,
                                                int stickerKind,
                                                String targetId,
                                                boolean forceReload,
                                                boolean fastPreview,
                                                @Nullable ListLoadCallback<OnlineSticker> callback) {
        // With videoOnly false the query carries anim 0, and for kind 4 wa_count is 0.
        loadStickersById(loadKey, loadType, stickerKind, targetId, false, 0, 0L, forceReload, fastPreview, callback);
    }

    public static void recordOperationBasic(OnlineSticker sticker, StickerOperation operation) {
        // Reports an operation with no tags, no content and subtype 0.
        recordOperationWithTags(sticker, operation, null, null);
    }

    public static void recordOperationWithTags(OnlineSticker sticker,
                                                 StickerOperation operation,
                                                 List<String> extraTags,
                                                 String payload) {
        // subtype is fixed at 0, so LIKE and DAMAGE reported through here always carry subtype 0.
        recordOperation(sticker, operation, extraTags, payload, 0);
    }

    public static void updateStickerFields(String stickerId, Map<String, Object> updateFields) {
        // Without a callback the result is only logged by updateSticker.
        updateSticker(stickerId, updateFields, null);
    }

    public static List<OnlineSticker> loadDefaultAnimStickers() {
        // Reads the bundled default_anim_stickers.json; returns an empty list if it cannot be read
        // or parsed.
        return loadDefaultStickers(true, false);
    }

    @Nullable
    public static OnlineSticker fetchStickerInfo(String stickerId, long timeoutMs) {
        // Passes allowFallback true to getAsync; the same id check and timeout rules as
        // fetchStickerInfoBlocking apply.
        return fetchStickerInfoBlocking(stickerId, true, timeoutMs);
    }
}
