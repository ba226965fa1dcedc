/*
 * Holds the sticker shown on a detail screen and answers questions about it from five optional
 * sources: a local WhatsApp file, an online record, a virtual sticker, a mix result and a simple
 * sticker. Many getters check these fields in a fixed order and use the first non-null one;
 * addMixSticker and addSimpleSticker clear the other four. Callers first supply input through
 * setPackId, setSource, removeSticker, setPreviewUrl, setCollection and addCallback. getTag then
 * turns a bare id into a local WASticker or an online lookup. isFavorite saves the current sticker
 * locally and posts a MessageEvent, getShareLink and getShareShortId import a local file to get
 * share data, and reload fills recommendedItems asynchronously and reports to the single listener.
 */
package sticker.detail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.permission.model.StickerHelper;
import app.permission.model.StickerPrefs;

import app.sticker.items.OnlineStickerItem;
import app.sticker.items.StickerItem;
import app.sticker.items.StickerItem2;
import app.sticker.items.WaStickerItem;

import com.google.gson.Gson;
import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.RandomUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.moudle.maker.Material;
import com.bratelio.sticker.moudle.maker.StickerTemplate;
import com.bratelio.sticker.pojo.MixSticker;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.StickerPack;
import com.bratelio.sticker.pojo.VirtualSticker;
import com.bratelio.sticker.pojo.WASticker;

import app.media.BitmapUtils;
import app.media.BlockingWaiter;
import app.media.CollectionUtils;
import app.media.FileUtils;
import app.media.FingerprintUtils;
import app.media.ImageLoader;
import app.media.SafHelper;
import app.media.StringUtils;
import app.media.UuidUtils;
import app.media.WebpStickerUtils;

import app.sticker.api.OnlineStickerApi;

import app.sticker2.StickerFileManager;
import app.sticker2.StickerScanner;

import app.config.RemoteConfigManager;

import app.talnovan.TalnoVanDownloader;

import app.session.Prefs;

import app.analytics.EventTracker;

import app.link.DynamicLinkUtils;

import callback.Callback;
import callback.BitmapCallback;
import task.Task;
import collection.StickerCollection;
import logging.Logger;
import files.FileBytesReader;
import events.EventBus;
import events.MessageEvent;
import core.AppContext;
import tracking.EventBuilder;

import helper.BrandHelper;
import helper.GifStickerHelper;
import helper.LocalStickerHelper;
import helper.MineRedDotHelper;
import helper.OnlineStickerFilter;
import helper.PackBoxHelper;
import helper.ShareHelper;
import helper.WhatsAppPackageCheck;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class StickerDetailModelImpl implements StickerDataSource {
    /**
     * Recommendations from the latest accepted reload or loadOnResumeStickers response, replaced
     * as a whole each time; isEditable reports whether it has entries.
     */
    private final List<StickerItem2> recommendedItems = new ArrayList<>();
    /**
     * WhatsApp items from the last getStickers call; loadOnResumeStickers skips its request while
     * this holds items, and isEmpty reads it.
     */
    private final List<StickerItem2> waStickerItems = new ArrayList<>();
    /**
     * Result of the last getUris call; getUris returns this same list object, so a caller keeping
     * it sees it cleared and refilled by the next call.
     */
    private final List<Uri> uriList = new ArrayList<>();
    private final List<String> tempFileNames = new ArrayList<>();

    /**
     * Id set by setPackId; getTag and isAnimated first treat it as a FileBytesReader source, and
     * getTag falls back to an online lookup by it.
     */
    private String stickerId;
    private WASticker waSticker;
    private OnlineSticker onlineSticker;
    private MixSticker mixSticker;
    private VirtualSticker virtualSticker;
    private SimpleSticker simpleSticker;
    /**
     * Entry label from setSource, sent as an analytics param and compared with "push" by
     * isFromPush.
     */
    private String source;
    /**
     * Cached result of getShareLink, returned directly on later calls once non-empty.
     */
    private String shareLink;
    /**
     * Short id captured by resolveShareLink or getShareShortId; getShortId and getPackName fall
     * back to it only when neither onlineSticker nor virtualSticker is set, and it stays null
     * until one of those imports runs.
     */
    private String shortId;
    /**
     * Set through removeSticker and copied onto the WASticker that getWaSticker builds, which
     * makes isTemplateSticker true for that sticker when non-empty.
     */
    private String templateId;
    /**
     * Single receiver of recommendation results; addCallback replaces it and clearStickers nulls
     * it, so late network callbacks reach nobody.
     */
    private Callback<StickerItem2> listener;
    /**
     * Last preview uri string from setPreviewUrl; getUris starts its window just after the entry
     * that matches it.
     */
    private String lastUri;
    /**
     * Supplies the uri that getCacheFile renders; setCollection must run before getCacheFile,
     * which calls it directly.
     */
    private StickerCollection uriProvider;
    /**
     * Seed id of the most recent reload request; responses carrying any other seed are dropped, so
     * a slow older response cannot overwrite newer recommendations.
     */
    private String relatedStickerId;

    /**
     * Returns true at once when the WhatsApp sticker's internal file name is already registered
     * locally. Otherwise it asks LocalStickerHelper to cache the image from its path under its
     * key, passes forceMix2Frame through and returns that outcome. Needs waSticker to be non-null.
     */
    private boolean isStickerFileAvailable(boolean forceMix2Frame) {
        if (LocalStickerHelper.isLocalSticker(waSticker.getInternalFileName())) {
            return true;
        }
        return LocalStickerHelper.cacheStickerImage(waSticker.getPath(), waSticker.obtainStickerKey(), forceMix2Frame);
    }

    /**
     * Reuses the sticker's stored share link if present, else creates a dynamic link from its id
     * and short id. Only a successful creation is saved on the sticker and pushed through
     * updateShareLink; a failed one still returns linkResult.second unsaved. shortId is refreshed
     * on both paths.
     */
    private String resolveShareLink(OnlineSticker onlineSticker) {
        if (!TextUtils.isEmpty(onlineSticker.getShareLink())) {
            shortId = onlineSticker.getShortId();
            return onlineSticker.getShareLink();
        }

        Pair<Boolean, String> linkResult = DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.STICKER, onlineSticker.getId(), onlineSticker.getShortId());
        if (linkResult.first) {
            onlineSticker.setShareLink(linkResult.second);
            OnlineStickerApi.updateShareLink(onlineSticker);
        }
        shortId = onlineSticker.getShortId();
        return linkResult.second;
    }

    /**
     * Builds a dynamic link for a virtual sticker, using its id as both the id and the short-id
     * argument. Returns null for a null sticker or a failed creation and stores nothing.
     */
    private String resolveVirtualShareLink(VirtualSticker virtualSticker) {
        if (virtualSticker != null) {
            String id = virtualSticker.getId();
            Pair<Boolean, String> linkResult = DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.STICKER, id, id);
            if (linkResult.first) {
                return linkResult.second;
            }
        }
        return null;
    }

    /**
     * Fallback recommendation fetch that reload uses when the related-sticker response comes back
     * empty.
     */
    private void loadOnResumeStickers() {
        if (!CollectionUtils.isEmpty(waStickerItems)) {
            return;
        }

        // The instance's hashCode serves as the scene id, tying the request to this model object.
        final String sceneId = String.valueOf(hashCode());
        final String className = "OnResume";
        final int productScene = 3;
        final String tab = "";
        final String source = "";
        // Requests a load size of 1 with useCache false; the other flags are passed through to
        // OnlineStickerApi unchanged.
        final int loadSize = 1;
        final boolean useCache = false;
        final boolean lazyNet = true;
        final boolean forward = false;
        OnlineStickerApi.loadStickersLegacy(sceneId, className, productScene, tab, source, loadSize, useCache, lazyNet, forward, new Callback<OnlineSticker>() {
            @Override
            public void onSuccess(boolean fromCache, boolean hasMore, List<OnlineSticker> stickers) {
                // Owned stickers are dropped before wrapping. The result replaces recommendedItems
                // even when it ends up empty, and the listener always gets hasMore as false.
                OnlineStickerFilter.removeOwnedStickers(stickers);
                List<StickerItem2> items = new ArrayList<>();
                for (OnlineSticker sticker : stickers) {
                    items.add(new OnlineStickerItem(sticker));
                }

                recommendedItems.clear();
                recommendedItems.addAll(items);
                if (listener != null) {
                    listener.onSuccess(fromCache, false, items);
                }
            }

            @Override
            public void onFailure(List<OnlineSticker> activeList, String error) {
                // Failure reports an empty list with the error, and recommendedItems keeps its
                // previous content.
                if (listener != null) {
                    listener.onError(new ArrayList<>(), error);
                }
            }
        });
    }

    // Sleeps for whatever is left of the configured expected duration since startTime.
    private void waitForMinDuration(long startTime) {
        // Example: expect 1500 with 400 ms already spent gives waitRemainTime 1100, so the thread
        // sleeps 1100 ms; with 2000 ms spent the value is negative and nothing waits.
        long expect = RemoteConfigManager.getInstance().getStickerSimulateTime();
        long duration = System.currentTimeMillis() - startTime;
        long waitRemainTime = expect - duration;
        Logger.d("SDMdlImpl", "waitRemainTime: " + waitRemainTime + "; expectTime=" + expect);
        // The upper bound fails only when duration is negative, as after a backward clock change,
        // which keeps any sleep within expect. An interruption or other throwable is logged and
        // ends the wait early.
        if (waitRemainTime > 0 && waitRemainTime <= expect) {
            try {
                Thread.sleep(waitRemainTime);
            } catch (Throwable e) {
                Logger.e("SDMdlImpl", e);
            }
        }
    }

    /**
     * Builds a new WASticker from the file behind stickerId and stores it in waSticker before
     * returning it. When loadFirstFrame yields a bitmap, that frame is re-encoded at quality 100
     * into a fresh temp .webp. That file then becomes the path and the source of md5, time and
     * size, and anim is set false. Otherwise these values come from the original file. A throwable
     * is logged, and the partly filled object is still returned because waSticker was assigned
     * first.
     */
    @Override
    public WASticker getWaSticker() {
        Logger.d("SDMdlImpl", "loadSticker " + stickerId);
        try {
            waSticker = new WASticker();
            FileBytesReader fileBytesReader = FileBytesReader.of(stickerId);
            waSticker.setPath(fileBytesReader.getPath());
            Bitmap bitmap = WebpStickerUtils.loadFirstFrame(waSticker.getPath());
            if (bitmap != null) {
                EventTracker.logEvent("Base_Share_WASticker_Mix2Frame");
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                BitmapUtils.compressToStream(bitmap, os, 100f);
                File file = File.createTempFile(UuidUtils.randomUuidNoDash(), ".webp");
                FileUtils.writeAppFile(file.getAbsolutePath(), os.toByteArray());

                waSticker.setPath(file.getPath());
                waSticker.setFingerPrint(FingerprintUtils.computeFingerprint(waSticker.getPath()));
                waSticker.setMd5(DensityUtils.md5(file));
                waSticker.setAnim(false);
                waSticker.setCreateTime(file.lastModified());
                waSticker.setSize(file.length());
            } else {
                waSticker.setFingerPrint(FingerprintUtils.computeFingerprint(waSticker.getPath()));
                waSticker.setMd5(DensityUtils.md5(fileBytesReader.openStream()));
                waSticker.setCreateTime(fileBytesReader.getLastModified());
                waSticker.setSize(fileBytesReader.getLength());
            }

            // The internal name is built from obtainStickerKey only after fingerprint and md5 are
            // set. isRemote, isPremium and getThumbnailUrl use this name for this sticker.
            waSticker.setInternalFileName("sticker_wa_" + waSticker.obtainStickerKey() + ".webp");
            waSticker.setAuthor(UserManager.randomPublisherName());
            // Carries the id given through removeSticker, which isTemplateSticker and reload later
            // read back.
            waSticker.setTemplateId(templateId);
        } catch (Throwable e) {
            Logger.e("SDMdlImpl", e);
        }
        return waSticker;
    }

    /**
     * Resolves the current sticker object as the first non-null of waSticker, onlineSticker,
     * virtualSticker, mixSticker and simpleSticker. With none set it falls back to stickerId: a
     * readable file there is loaded through getWaSticker, otherwise fetchStickerInfoBlocking runs
     * with a 10000L timeout argument and its result, possibly null, becomes onlineSticker. An
     * empty id is logged as an event and yields null.
     */
    @Override
    public Object getTag() {
        if (waSticker != null) {
            return waSticker;
        }
        if (onlineSticker != null) {
            return onlineSticker;
        }
        if (virtualSticker != null) {
            return virtualSticker;
        }
        if(mixSticker != null){
            return mixSticker;
        }
        if(simpleSticker != null){
            return simpleSticker;
        }
        if (StringUtils.isEmpty(stickerId)) {
            EventTracker.logEvent("StickerDetail_StickerId_Empty");
            return null;
        }
        FileBytesReader reader = FileBytesReader.of(stickerId);
        if (reader.exists()) {
            waSticker = getWaSticker();
            return waSticker;
        }

        onlineSticker = OnlineStickerApi.fetchStickerInfoBlocking(stickerId, true, 10000L);
        return onlineSticker;
    }

    /**
     * Returns the online id, then the virtual id, then the cached shortId. A WhatsApp, mix or
     * simple sticker alone therefore yields shortId.
     */
    @Override
    public String getPackName() {
        if (onlineSticker != null) {
            return onlineSticker.getId();
        }
        if (virtualSticker != null) {
            return virtualSticker.getId();
        }
        return shortId;
    }

    /**
     * Builds the same file name getThumbnailUrl uses for WhatsApp, online and virtual stickers and
     * asks PackBoxHelper whether it is boxed. Mix and simple stickers, or an empty name, give
     * false.
     */
    @Override
    public boolean isPremium() {
        String name = null;
        if (waSticker != null) {
            name = waSticker.getInternalFileName();
        } else if (onlineSticker != null) {
            name = onlineSticker.getId() + ".webp";
        } else if (virtualSticker != null) {
            name = virtualSticker.getId() + ".webp";
        }
        return !StringUtils.isEmpty(name) && PackBoxHelper.isStickerBoxed(name);
    }

    /**
     * Picks a seed id for related stickers in this order: the online id; then, for a WhatsApp
     * sticker, its template id when isTemplateSticker holds or "sticker_local_" plus its
     * fingerprint otherwise; then the virtual id, the mix sticker's online id, or the simple id.
     * With no usable id nothing is requested and the listener is not called.
     */
    @Override
    public void reload() {
        String stickerId = null;
        if (onlineSticker != null && !StringUtils.isEmpty(onlineSticker.getId())) {
            stickerId = onlineSticker.getId();
        } else if (waSticker != null) {
            if (isTemplateSticker()) {
                if (!StringUtils.isEmpty(waSticker.getTemplateId())) {
                    stickerId = waSticker.getTemplateId();
                }
            } else if (!StringUtils.isEmpty(waSticker.getFingerPrint())) {
                stickerId = "sticker_local_" + waSticker.getFingerPrint();
            }
        } else if (virtualSticker != null) {
            stickerId = virtualSticker.getId();
        } else if (mixSticker != null){
            stickerId = mixSticker.getOnlineId();
        } else if (simpleSticker != null){
            stickerId = simpleSticker.getId();
        }

        if (StringUtils.isEmpty(stickerId)) {
            return;
        }
        Logger.d("SDMdlImpl", "loadRelatedStickers: stickerId=" + stickerId);
        // The seed is recorded before the request, so the response handler can tell whether a
        // newer reload has replaced it since.
        relatedStickerId = stickerId;

        final String finalId = stickerId;
        final String sceneId = String.valueOf(hashCode());
        final String className = "onLoadMore";
        final int productScene = 4;
        final boolean useCache = false;

        // The local sticker count is sent only when local stickers are enabled; scrollWeight is
        // always 0.
        long scrollWeight = 0L;
        int local = 0;
        if (StickerPrefs.isStickerLocalEnabled()) {
            local = StickerScanner.getStickerCount();
        }

        final boolean lazyNet = true;
        final boolean forward = false;
        OnlineStickerApi.loadStickersById(sceneId, className, productScene, finalId, useCache, local, scrollWeight, lazyNet, forward, new Callback<OnlineSticker>() {
            @Override
            public void onSuccess(boolean fromCache, boolean hasMore, List<OnlineSticker> stickers) {
                // Stale-response guard: results whose seed no longer matches relatedStickerId are
                // dropped.
                if (!StringUtils.equals(relatedStickerId, finalId)) {
                    return;
                }

                // Removes the first entry whose id equals the seed, so the shown sticker is not
                // recommended to itself. An empty response instead triggers loadOnResumeStickers,
                // which reports through the same listener after this call has already sent its own
                // empty list.
                if (!CollectionUtils.isEmpty(stickers)) {
                    Iterator<OnlineSticker> iterator = stickers.iterator();
                    while (iterator.hasNext()) {
                        OnlineSticker sticker = iterator.next();
                        if (StringUtils.equals(sticker.getId(), finalId)) {
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    loadOnResumeStickers();
                }

                // The order is shuffled before owned stickers are filtered out. The result then
                // replaces recommendedItems and reaches the listener with hasMore forced to false.
                Collections.shuffle(stickers);
                OnlineStickerFilter.removeOwnedStickers(stickers);

                List<StickerItem2> items = new ArrayList<>();
                for (OnlineSticker sticker : stickers) {
                    items.add(new OnlineStickerItem(sticker));
                }
                recommendedItems.clear();
                recommendedItems.addAll(items);
                if (listener != null) {
                    listener.onSuccess(fromCache, false, items);
                }
            }

            @Override
            public void onFailure(List<OnlineSticker> activeList, String error) {
                // Failure is logged and reported with an empty list; recommendedItems is left as
                // it was.
                Logger.d("SDMdlImpl", error);
                if (listener != null) {
                    listener.onError(new ArrayList<>(), error);
                }
            }
        });
    }

    /**
     * Wraps the WASticker list that loadRandomStickers returns for the current waSticker, with 8
     * as the requested amount, and mirrors it into waStickerItems. Any exception leaves an empty
     * list, which also empties waStickerItems.
     */
    @Override
    public List<StickerItem2> getStickers() {
        List<StickerItem2> items = new ArrayList<>();
        try {
            List<WASticker> stickers = StickerFileManager.loadRandomStickers(waSticker, 8);
            for (WASticker sticker : stickers) {
                items.add(new WaStickerItem(sticker));
            }
        } catch (Exception ignore) {
        }
        waStickerItems.clear();
        waStickerItems.addAll(items);
        return items;
    }

    /**
     * Saves the current sticker into the local collection and returns whether that worked. Only
     * the first non-null of onlineSticker, virtualSticker, mixSticker and simpleSticker is
     * handled; with none of them the WhatsApp file path runs. Each success path registers the file
     * name with LocalStickerHelper, sets both mine red dots, pads the elapsed time through
     * waitForMinDuration and posts MessageEvent 400001, so the call can block for the configured
     * duration.
     */
    @Override
    public boolean isFavorite() {
        long start = System.currentTimeMillis();
        if (onlineSticker != null) {
            EventTracker.logEvent("Base_Download_OnlineSticker_Start");
            onlineSticker.getExtras().putExtra("source", source);
            // markDownloaded decides success; the source is put into the sticker's extras
            // beforehand.
            boolean downloaded = StickerHelper.markDownloaded(onlineSticker);
            if (downloaded) {
                String fileName = onlineSticker.getId() + ".webp";
                LocalStickerHelper.addLocalStickerKey(fileName);
                LocalStickerHelper.insertNewSticker(fileName);
                MineRedDotHelper.instance.setTabMineRedDot();
                MineRedDotHelper.instance.setNavMineRedDot();
                LocalStickerHelper.markOnlineStickerDownloaded(onlineSticker.getId());
                // Template stickers also record their template id against the online id.
                if (isTemplateSticker()) {
                    LocalStickerHelper.saveOnlineDiyInfo(onlineSticker.getId(), onlineSticker.getTemplateId());
                }
                // time_used here is measured before waitForMinDuration. The virtual, mix and
                // simple paths log success only after the wait, so their time_used includes it.
                EventTracker.logEventWithParams("Base_Download_OnlineSticker_Succ", EventBuilder.create()
                        .param("time_used", EventBuilder.formatTimeUsed(System.currentTimeMillis() - start))
                        .param("source", source)
                        .param("firstIn", String.valueOf(StickerPrefs.isFirstIn()))
                        .param("firstDay", String.valueOf(StickerPrefs.isFirstDay()))
                        .build());
                waitForMinDuration(start);

                EventBus.getDefault().post(new MessageEvent(400001, "new online wa sticker"));
                return true;
            }
            EventTracker.logEventWithParams("Base_Download_OnlineSticker_Failed", EventBuilder.create()
                    .param("time_used", EventBuilder.formatTimeUsed(System.currentTimeMillis() - start))
                    .param("source", source)
                    .param("contentLang", String.valueOf(RemoteConfigManager.getInstance().getContentLang()))
                    .param("firstIn", String.valueOf(StickerPrefs.isFirstIn()))
                    .param("firstDay", String.valueOf(StickerPrefs.isFirstDay()))
                    .build());
            // A failed download logs the event with contentLang and returns false without changing
            // any local state.
            return false;
        }

        if (virtualSticker != null) {
            EventTracker.logEventWithParams("Base_Download_Start", EventBuilder.create()
                    .param("type", "TenorSticker")
                    .param("firstIn", String.valueOf(StickerPrefs.isFirstIn()))
                    .param("firstDay", String.valueOf(StickerPrefs.isFirstDay()))
                    .param("source", "tenor")
                    .param("contentLang", String.valueOf(RemoteConfigManager.getInstance().getContentLang()))
                    .param("anim", "1")
                    .build());
            // The sticker is saved under its virtual id plus .webp. The follow-up import of the
            // saved file only has its result logged.
            String name = virtualSticker.getId() + ".webp";
            if (GifStickerHelper.saveGifAsSticker(virtualSticker.getPath(), name)) {
                File file = FileUtils.getAppFile(name);
                if (file != null && file.exists()) {
                    OnlineSticker onlineSticker = StickerHelper.importStickerFile(file.getPath(), "tenoro", "download");
                    if (onlineSticker != null) {
                        Logger.d("SDMdlImpl", "tenor upload id : " + onlineSticker.getId() + " url : " + onlineSticker.getUrl() + " shareLink = " + onlineSticker.getShareLink());
                    }
                }

                // Registration happens even when the saved file is missing or the import returned
                // null; only a failed saveGifAsSticker returns false.
                LocalStickerHelper.addLocalStickerKey(virtualSticker.getId() + ".webp");
                LocalStickerHelper.insertNewSticker(virtualSticker.getId() + ".webp");
                MineRedDotHelper.instance.setTabMineRedDot();
                MineRedDotHelper.instance.setNavMineRedDot();
                waitForMinDuration(start);
                EventTracker.logEventWithParams("Base_Download_Succ", EventBuilder.create()
                        .param("time_used", EventBuilder.formatTimeUsed(System.currentTimeMillis() - start))
                        .param("source", "tenor")
                        .param("type", "TenorSticker")
                        .param("anim", "1")
                        .param("firstIn", String.valueOf(StickerPrefs.isFirstIn()))
                        .param("firstDay", String.valueOf(StickerPrefs.isFirstDay()))
                        .build());
                EventBus.getDefault().post(new MessageEvent(400001, "new tenor sticker"));
                return true;
            } else {
                return false;
            }
        }
        if (mixSticker != null) {
            EventTracker.logEventWithParams("Base_Download_Start", EventBuilder.create()
                    .param("type", "MixSticker")
                    .param("firstIn", String.valueOf(StickerPrefs.isFirstIn()))
                    .param("firstDay", String.valueOf(StickerPrefs.isFirstDay()))
                    .param("source", source)
                    .param("contentLang", String.valueOf(RemoteConfigManager.getInstance().getContentLang()))
                    .param("anim", "0")
                    .build());
            File mixFile = new File(mixSticker.getPath());
            if(mixFile.exists()) {
                try {
                    OnlineSticker mixedSticker;
                    // With a material, a one-material StickerTemplate is serialised with Gson and
                    // stored in Prefs under "s_tmpl:" plus the online id. It is then passed,
                    // together with the original-materials URL, to syncSticker. Without a material
                    // the file is imported plainly.
                    Material material = mixSticker.getMaterial();
                    if(material != null) {
                        List<Material> materials = new ArrayList<>();
                        materials.add(material);
                        StickerTemplate tmpl = new StickerTemplate(materials);
                        String data = new Gson().toJson(tmpl);
                        Logger.d("SDMdlImpl", "originalTmpl data: " + data);
                        String originalMaterialsUrl = StickerHelper.buildStickerUrl(mixSticker.getSourceOriginal(), null, data, mixSticker.getOnlineId());
                        Prefs.getInstance().putString("s_tmpl:" + mixSticker.getOnlineId(), data);
                        mixedSticker = StickerHelper.syncSticker(mixFile.getPath(), mixSticker.getClassification(), mixSticker.getOnlineId(), mixSticker.getSourceOnlineId(), originalMaterialsUrl, material.getTid(), true, "download", "MixSticker", true);
                    }else{
                        mixedSticker = StickerHelper.importStickerFile(mixFile.getPath(), mixSticker.getClassification(), "download");
                    }

                    // A null upload result is not treated as failure, because local registration
                    // and the true result follow either way. Only a thrown error or a missing mix
                    // file returns false.
                    if (mixedSticker != null) {
                        EventTracker.logEventWithParams("Sticker_Upload_Succ", EventBuilder.create()
                                .param("portal", mixSticker.getUpdatePortal())
                                .build());
                        Logger.d("SDMdlImpl", "mix sticker upload id : " + mixedSticker.getId() + " url : " + mixedSticker.getUrl() + " shareLink = " + mixedSticker.getShareLink());
                    }

                    LocalStickerHelper.addLocalStickerKey(mixSticker.getOnlineId() + ".webp");
                    LocalStickerHelper.insertNewSticker(mixSticker.getOnlineId() + ".webp");
                    MineRedDotHelper.instance.setTabMineRedDot();
                    MineRedDotHelper.instance.setNavMineRedDot();
                    waitForMinDuration(start);
                    EventTracker.logEventWithParams("Base_Download_Succ", EventBuilder.create()
                            .param("time_used", EventBuilder.formatTimeUsed(System.currentTimeMillis() - start))
                            .param("source", "tenor")
                            .param("type", "MixSticker")
                            .param("anim", "0")
                            .param("firstIn", String.valueOf(StickerPrefs.isFirstIn()))
                            .param("firstDay", String.valueOf(StickerPrefs.isFirstDay()))
                            .build());
                    EventBus.getDefault().post(new MessageEvent(400001, "new mix sticker"));
                    return true;
                } catch (Throwable e) {
                    Logger.e("SDMdlImpl", "mix sticker bitmap error ", e);
                    return false;
                }
            } else {
                Logger.d("SDMdlImpl", "mix sticker not exist ");
                return false;
            }
        }

        if(simpleSticker != null){
            EventTracker.logEventWithParams("Base_Download_Start", EventBuilder.create()
                    .param("type", "Mine")
                    .param("firstIn", String.valueOf(StickerPrefs.isFirstIn()))
                    .param("firstDay", String.valueOf(StickerPrefs.isFirstDay()))
                    .param("source", source)
                    .param("contentLang", String.valueOf(RemoteConfigManager.getInstance().getContentLang()))
                    .param("anim", "0")
                    .build());
            // Local registration and the true result do not depend on cacheMineLocalSticker or on
            // the import succeeding.
            if(TalnoVanDownloader.cacheMineLocalSticker(simpleSticker)){
                OnlineSticker sticker = StickerHelper.importStickerFile(simpleSticker.getUri().getPath(), "Mine", "download");
                if(sticker != null){
                    Logger.d("SDMdlImpl", "mine local sticker upload id : " + sticker.getId() + " url : " + sticker.getUrl() + " shareLink = " + sticker.getShareLink());
                }
            }
            LocalStickerHelper.addLocalStickerKey(simpleSticker.getId() + ".webp");
            LocalStickerHelper.insertNewSticker(simpleSticker.getId() + ".webp");
            MineRedDotHelper.instance.setTabMineRedDot();
            MineRedDotHelper.instance.setNavMineRedDot();
            waitForMinDuration(start);
            EventTracker.logEventWithParams("Base_Download_Succ", EventBuilder.create()
                    .param("time_used", EventBuilder.formatTimeUsed(System.currentTimeMillis() - start))
                    .param("source", "tenor")
                    .param("type", "Mine")
                    .param("anim", "0")
                    .param("firstIn", String.valueOf(StickerPrefs.isFirstIn()))
                    .param("firstDay", String.valueOf(StickerPrefs.isFirstDay()))
                    .build());
            EventBus.getDefault().post(new MessageEvent(400001, "new mine sticker"));
            return true;
        }

        // WhatsApp path: a null waSticker throws on the next line and is caught, which returns
        // false.
        try {
            EventTracker.logEvent("Base_Download_WASticker_Start");
            // The same single-frame re-encode as getWaSticker, here also refreshing the internal
            // file name. isStickerFileAvailable then runs with forceMix2Frame true, and its result
            // gates the rest.
            Bitmap bitmap = WebpStickerUtils.loadFirstFrame(waSticker.getPath());
            if (bitmap != null) {
                EventTracker.logEvent("Base_Download_WASticker_Mix2Frame");
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                BitmapUtils.compressToStream(bitmap, os, 100f);
                File file = File.createTempFile(UuidUtils.randomUuidNoDash(), ".webp");
                FileUtils.writeAppFile(file.getAbsolutePath(), os.toByteArray());

                waSticker.setPath(file.getPath());
                waSticker.setFingerPrint(FingerprintUtils.computeFingerprint(waSticker.getPath()));
                waSticker.setMd5(DensityUtils.md5(file));
                waSticker.setInternalFileName("sticker_wa_" + waSticker.obtainStickerKey() + ".webp");
                waSticker.setAnim(false);
                waSticker.setCreateTime(file.lastModified());
                waSticker.setSize(file.length());
            }

            if (!isStickerFileAvailable(true)) {
                EventTracker.logEvent("Base_Download_WASticker_Failed");
                return false;
            }
            // Overwrites onlineSticker with the import result, which may be null. A null import
            // posts event 400011 with "true" but the download still completes. waSticker stays
            // set, so getters keep checking it first.
            onlineSticker = StickerHelper.importWhatsAppSticker(waSticker, "download");
            if (onlineSticker == null) {
                EventBus.getDefault().post(new MessageEvent(400011, String.valueOf(true)));
            }
            StickerFileManager.markAsDownloaded(waSticker);
            LocalStickerHelper.insertNewSticker(waSticker.getInternalFileName());
            MineRedDotHelper.instance.setTabMineRedDot();
            MineRedDotHelper.instance.setNavMineRedDot();
            EventTracker.logEventWithParams("Base_Download_WASticker_Succ", EventBuilder.create()
                    .param("firstIn", String.valueOf(StickerPrefs.isFirstIn()))
                    .param("firstDay", String.valueOf(StickerPrefs.isFirstDay()))
                    .param("contentLang", String.valueOf(RemoteConfigManager.getInstance().getContentLang()))
                    .build());
            waitForMinDuration(start);
            EventBus.getDefault().post(new MessageEvent(400001, "new local wa sticker"));
            return true;
        } catch (Throwable e) {
            Logger.e("SDMdlImpl", e);
            return false;
        }
    }

    /**
     * Returns a pair of the WhatsApp file path and the online id, each an empty string when that
     * sticker is absent.
     */
    @Override
    public Pair<String, String> getPackInfo() {
        String stickerId = onlineSticker != null ? onlineSticker.getId() : "";
        String filePath = waSticker != null ? waSticker.getPath() : "";
        return new Pair<>(filePath, stickerId);
    }

    /**
     * An online sticker counts as a template when isTemplate is 1 or 3. Without one, a WhatsApp
     * sticker counts when its templateId is non-empty; anything else gives false.
     */
    public boolean isTemplateSticker() {
        if (onlineSticker != null) {
            return onlineSticker.getIsTemplate() == 1
                    || onlineSticker.getIsTemplate() == 3;
        }
        if (waSticker != null) {
            return !StringUtils.isEmpty(waSticker.getTemplateId());
        }
        return false;
    }

    /**
     * isFromPush compares the source with "push" ignoring case. That
     * case is logged when the detail is shown.
     */
    @Override
    public void setSource(String source) {
        // The source is stored before isFromPush reads it, so the show event reflects this new
        // value.
        this.source = source;
        if (isFromPush()) {
            EventTracker.logEvent("Noti_Sticker_Detail_Show");
        }
    }

    /**
     * Only a sticker without online or virtual data is imported here. On success its shortId is
     * cached and returned. Any failure, including a null waSticker when only a mix or simple
     * sticker is set, falls back to getShortId.
     */
    @Override
    public String getShareShortId() {
        if (virtualSticker == null && onlineSticker == null) {
            try {
                // The same single-frame re-encode as getWaSticker. Without a frame the path stays,
                // and md5, fingerprint and internal name are recomputed from the current file.
                Bitmap bitmap = WebpStickerUtils.loadFirstFrame(waSticker.getPath());
                if (bitmap != null) {
                    EventTracker.logEvent("Base_Share_WASticker_Mix2Frame");
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    BitmapUtils.compressToStream(bitmap, os, 100f);
                    File file = File.createTempFile(UuidUtils.randomUuidNoDash(), ".webp");
                    FileUtils.writeAppFile(file.getAbsolutePath(), os.toByteArray());

                    waSticker.setPath(file.getPath());
                    waSticker.setFingerPrint(FingerprintUtils.computeFingerprint(waSticker.getPath()));
                    waSticker.setMd5(DensityUtils.md5(file));
                    waSticker.setInternalFileName("sticker_wa_" + waSticker.obtainStickerKey() + ".webp");
                    waSticker.setAnim(false);
                    waSticker.setCreateTime(file.lastModified());
                    waSticker.setSize(file.length());
                } else {
                    FileBytesReader reader = FileBytesReader.of(waSticker.getPath());
                    waSticker.setMd5(DensityUtils.md5(reader.openStream()));
                    waSticker.setFingerPrint(FingerprintUtils.computeFingerprint(waSticker.getPath()));
                    waSticker.setInternalFileName("sticker_wa_" + waSticker.obtainStickerKey() + ".webp");
                }

                // The availability check runs with forceMix2Frame false before the import; its
                // result does not decide whether the import happens.
                isStickerFileAvailable(false);
                OnlineSticker sticker = StickerHelper.importWhatsAppSticker(waSticker, "share");
                if (sticker != null) {
                    shortId = sticker.getShortId();
                    return shortId;
                }
            } catch (Throwable e) {
                Logger.e("SDMdlImpl", e);
            }
        }
        return getShortId();
    }

    /**
     * Loads the image at the uri from uriProvider and copies it onto a same-sized ARGB_8888
     * canvas. It then draws the share_watermark.png asset at offset (10, 20) and writes the result
     * as a PNG at quality 100 to a new temp file. The callback counts the latch down on both
     * success and failure. await is given 1000L * 10, after which the method returns whatever the
     * holder has. Errors inside the callback leave the holder unset, and errors here return null.
     */
    @Override
    public File getCacheFile() {
        Uri file = uriProvider.generateStickerUri();
        if (file == null) {
            return null;
        }
        try {
            BlockingWaiter.Latch latch = BlockingWaiter.createLatch(1);
            BlockingWaiter.Holder<File> holder = new BlockingWaiter.Holder<>();
            ImageLoader.fetchBitmap(file.toString(), new BitmapCallback() {
                @Override
                public void onSuccess(@NonNull Bitmap bitmap) {
                    try {
                        Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(canvasBitmap);
                        Paint paint = new Paint();
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                        try (InputStream is = AppContext.getContext().getAssets().open("share_watermark.png")) {
                            // Reassigning bitmap changes only the local variable; the canvas
                            // already holds the source image.
                            bitmap = BitmapFactory.decodeStream(is);
                        }
                        canvas.drawBitmap(bitmap, 10, 20, paint);
                        File resultFile = File.createTempFile(UuidUtils.randomUuidNoDash(), ".png");
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        try (FileOutputStream fos = new FileOutputStream(resultFile)) {
                            fos.write(os.toByteArray());
                        }
                        os.close();
                        holder.set(resultFile);
                    } catch (Throwable ignore) {
                    }
                    latch.countDown();
                }

                @Override
                public void onFailure() {
                    latch.countDown();
                }
            });
            latch.await(1000L * 10);
            return holder.get();
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Ignores the category. For an online sticker only, it schedules
     * ShareHelper.recordShareForSticker through runSyncAsync.
     */
    @Override
    public void setDirectory(String category) {
        if (onlineSticker == null) {
            return;
        }
        runSyncAsync(onlineSticker);
    }

    /**
     * Makes the mix sticker the only current sticker by clearing the other four fields.
     */
    @Override
    public void addMixSticker(MixSticker mixSticker) {
        this.mixSticker = mixSticker;
        waSticker = null;
        onlineSticker = null;
        virtualSticker = null;
        simpleSticker = null;
    }

    /**
     * Returns the cached link if there is one; otherwise resolves a link for an online or virtual
     * sticker and caches it. For a WhatsApp file it repeats the re-encode and import used by
     * getShareShortId and takes the link from the imported sticker. A null waSticker or any
     * failure is logged and gives null.
     */
    @Override
    public String getShareLink() {
        if (!StringUtils.isEmpty(shareLink)) {
            return shareLink;
        }
        if (onlineSticker != null) {
            // resolveShareLink also sets shortId on this path.
            return shareLink = resolveShareLink(onlineSticker);
        }

        if (virtualSticker != null) {
            return shareLink = resolveVirtualShareLink(virtualSticker);
        }

        try {
            Bitmap bitmap = WebpStickerUtils.loadFirstFrame(waSticker.getPath());
            if (bitmap != null) {
                EventTracker.logEvent("Base_Share_WASticker_Mix2Frame");
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                BitmapUtils.compressToStream(bitmap, os, 100f);
                File file = File.createTempFile(UuidUtils.randomUuidNoDash(), ".webp");
                FileUtils.writeAppFile(file.getAbsolutePath(), os.toByteArray());

                waSticker.setPath(file.getPath());
                waSticker.setFingerPrint(FingerprintUtils.computeFingerprint(waSticker.getPath()));
                waSticker.setMd5(DensityUtils.md5(file));
                waSticker.setInternalFileName("sticker_wa_" + waSticker.obtainStickerKey() + ".webp");
                waSticker.setAnim(false);
                waSticker.setCreateTime(file.lastModified());
                waSticker.setSize(file.length());
            } else {
                FileBytesReader reader = FileBytesReader.of(waSticker.getPath());
                waSticker.setMd5(DensityUtils.md5(reader.openStream()));
                waSticker.setFingerPrint(FingerprintUtils.computeFingerprint(waSticker.getPath()));
                waSticker.setInternalFileName("sticker_wa_" + waSticker.obtainStickerKey() + ".webp");
            }
            isStickerFileAvailable(false);
            OnlineSticker sticker = StickerHelper.importWhatsAppSticker(waSticker, "share");
            if (sticker != null) {
                return shareLink = resolveShareLink(sticker);

            }
        } catch (Throwable e) {
            Logger.e("SDMdlImpl", e);
        }
        return null;
    }

    /**
     * Returns the online sticker's tags when that list is non-empty, otherwise an immutable empty
     * list.
     */
    @Override
    public List<String> getTags() {
        if (onlineSticker != null && !CollectionUtils.isEmpty(onlineSticker.getTags())) {
            return onlineSticker.getTags();
        }
        return Collections.emptyList();
    }

    /**
     * True when the current sticker's file name is registered as local, checked in the same order
     * and with the same names as getThumbnailUrl. A simple sticker reports its own isDownloaded
     * flag instead.
     */
    @Override
    public boolean isRemote() {
        if (waSticker != null) {
            return LocalStickerHelper.isLocalSticker(waSticker.getInternalFileName());
        }
        if (onlineSticker != null) {
            return LocalStickerHelper.isLocalSticker(onlineSticker.getId() + ".webp");
        }
        if (virtualSticker != null) {
            return LocalStickerHelper.isLocalSticker(virtualSticker.getId() + ".webp");
        }
        if(mixSticker != null){
            boolean isDownloaded = LocalStickerHelper.isLocalSticker(mixSticker.getOnlineId() + ".webp");
            Logger.d("SDMdlImpl", "mix sticker isDownloaded = " + isDownloaded);
            return isDownloaded;
        }
        if(simpleSticker != null){
            boolean isDownloaded = simpleSticker.isDownloaded();
            Logger.d("SDMdlImpl", "mine local sticker isDownloaded = " + isDownloaded);
            return isDownloaded;
        }
        return false;
    }

    /**
     * Animation flag: online anim equal to 1, else the WhatsApp isAnim value, else true exactly
     * when a virtual sticker is set. Mix and simple stickers alone give false.
     */
    @Override
    public boolean isDirty() {
        if (onlineSticker != null) {
            return onlineSticker.getAnim() == 1;
        }
        if (waSticker != null) {
            return waSticker.isAnim();
        }
        return virtualSticker != null;
    }

    /**
     * Looks up the box pack for the current animation flag. True only when that pack exists and
     * its identifier passes WhatsAppPackageCheck.
     */
    @Override
    public boolean isReady() {
        StickerPack pack = PackBoxHelper.getBoxPack(isDirty());
        return pack != null && WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.getContext(), pack.getIdentifier());
    }

    /**
     * Returns the online short id, else the virtual id, else the shortId cached by a share import.
     */
    @Override
    public String getShortId() {
        if (onlineSticker != null) {
            return onlineSticker.getShortId();
        }
        if (virtualSticker != null) {
            return virtualSticker.getId();
        }
        return shortId;
    }

    /**
     * Makes the simple sticker the only current sticker by clearing the other four fields.
     */
    @Override
    public void addSimpleSticker(SimpleSticker simpleSticker) {
        mixSticker = null;
        waSticker = null;
        onlineSticker = null;
        virtualSticker = null;
        this.simpleSticker = simpleSticker;
    }

    /**
     * Only a WhatsApp sticker can be locked, decided by BrandHelper from its path.
     */
    @Override
    public boolean isLocked() {
        if (waSticker != null) {
            return BrandHelper.isPresetMatching(waSticker.getPath());
        }
        return false;
    }

    /**
     * Returns null unless isRemote holds and a file name exists; in that case box packs are built
     * from that name.
     */
    @Override
    public StickerPack getStickerPack() {
        if (!isRemote()) {
            return null;
        }
        String fileName = getThumbnailUrl();
        if (!StringUtils.isEmpty(fileName)) {
            return PackBoxHelper.buildBoxPacks(fileName);
        }
        return null;
    }

    /**
     * Returns the local file name for the current sticker, first non-null wins. That is the
     * WhatsApp internal name, or the online id, virtual id, mix online id or simple id plus .webp.
     * Returns null when nothing is set.
     */
    @Override
    public String getThumbnailUrl() {
        if (waSticker != null) {
            return waSticker.getInternalFileName();
        }
        if (onlineSticker != null) {
            return onlineSticker.getId() + ".webp";
        }
        if (virtualSticker != null) {
            return virtualSticker.getId() + ".webp";
        }
        if(mixSticker != null){
            String fileName = mixSticker.getOnlineId() + ".webp";
            Logger.d("SDMdlImpl", "mix sticker fileName = " + fileName);
            return fileName;
        }

        if(simpleSticker != null){
            String fileName = simpleSticker.getId() + ".webp";
            Logger.d("SDMdlImpl", "mine local sticker fileName = " + fileName);
            return fileName;
        }
        return null;
    }

    /**
     * Picks up to 8 WhatsApp uris from SafHelper, skipping reported ones, as a rotating window. It
     * starts at a random index, or just after lastUri when that is found, runs to the end and then
     * wraps to the start. Example: 5 uris with lastUri at index 4 gives pos 5, which is reset to
     * 0, so indexes 0 to 4 are scanned once. An error leaves the result empty.
     */
    @Override
    public List<Uri> getUris() {
        List<Uri> uris = new ArrayList<>();
        try {
            List<Uri> source = SafHelper.getWaUris(false);
            if (!CollectionUtils.isEmpty(source)) {
                int pos = RandomUtils.nextInt(0, source.size());
                if (!StringUtils.isEmpty(lastUri)) {
                    // Start right after the last shown uri, wrapping around at the end.
                    for (int index = 0; index < source.size(); index++) {
                        Uri uri = source.get(index);
                        if (StringUtils.equals(uri.toString(), lastUri)) {
                            pos = index + 1;
                            if (pos >= source.size()) {
                                pos = 0;
                            }
                        }
                    }
                }

                // Reported ids are compared with each uri's string form, and a matching uri is
                // never returned.
                Set<String> reported = LocalStickerHelper.getReportedStickerIds();
                for (int index = pos; index < source.size(); index++) {
                    Uri uri = source.get(index);
                    if (reported.contains(uri.toString())) {
                        continue;
                    }
                    uris.add(uri);
                    if (uris.size() >= 8) {
                        break;
                    }
                }

                // The second pass covers only the indexes before pos, so each uri is considered at
                // most once in total.
                for (int index = 0; index < pos; index++) {
                    Uri uri = source.get(index);
                    if (reported.contains(uri.toString())) {
                        continue;
                    }
                    uris.add(uri);
                    if (uris.size() >= 8) {
                        break;
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        // The field itself is refilled and returned, not the local list.
        uriList.clear();
        uriList.addAll(uris);
        return uriList;
    }

    /**
     * Hands recordShareForSticker to ThreadUtils.runDelayed as a Task with a delay of 0.
     */
    private void runSyncAsync(final OnlineSticker onlineSticker) {
        ThreadUtils.runDelayed(new Task() {
            @Override
            public void run() {
                ShareHelper.recordShareForSticker(onlineSticker);
            }
        }, 0L);
    }

    /**
     * Sets the id that getTag and isAnimated resolve. It does not clear an already resolved
     * sticker, and getTag returns that earlier sticker first.
     */
    @Override
    public void setPackId(String packId) {
        this.stickerId = packId;
    }

    /**
     * True only for an online sticker whose isHD is 1.
     */
    @Override
    public boolean isLoading() {
        return onlineSticker != null && onlineSticker.getIsHD() == 1;
    }

    /**
     * True for an online sticker whose isHD is 1 or 2 or whose vipLevel is 1; false when there is
     * no online sticker.
     */
    @Override
    public boolean isSelected() {
        return onlineSticker != null
                && (onlineSticker.getIsHD() == 1
                || onlineSticker.getIsHD() == 2
                || onlineSticker.getVipLevel() == 1);
    }

    /**
     * True once an accepted recommendation response has left recommendedItems non-empty.
     */
    @Override
    public boolean isEditable() {
        return !CollectionUtils.isEmpty(recommendedItems);
    }

    @Override
    public void setCollection(StickerCollection uriProv) {
        this.uriProvider = uriProv;
    }

    /**
     * Replaces any earlier listener; only one receives results.
     */
    @Override
    public void addCallback(Callback<StickerItem2> pb) {
        this.listener = pb;
    }

    /**
     * Returns true when waStickerItems holds entries from getStickers and false when it is empty.
     */
    @Override
    public boolean isEmpty() {
        return !CollectionUtils.isEmpty(waStickerItems);
    }

    /**
     * True when the last getUris call kept at least one uri.
     */
    @Override
    public boolean isPublished() {
        return !CollectionUtils.isEmpty(uriList);
    }

    @Override
    public boolean isFromPush() {
        return StringUtils.equalsIgnoreCase(source, "push");
    }

    /**
     * Gives the same answer as isPremium.
     */
    @Override
    public boolean canShare() {
        return isPremium();
    }

    @Override
    public OnlineSticker getOnlineSticker() {
        return onlineSticker;
    }

    /**
     * True when a WhatsApp sticker is set, or when a file exists at stickerId; relies on stickerId
     * having been set through setPackId.
     */
    @Override
    public boolean isAnimated() {
        if (waSticker != null) {
            return true;
        }

        FileBytesReader fileBytesReader = FileBytesReader.of(stickerId);
        return fileBytesReader.exists();
    }

    @Override
    public void setPreviewUrl(String previewUrl) {
        // Stored as the anchor that getUris rotates from.
        lastUri = previewUrl;
    }

    /**
     * Unlike addMixSticker and addSimpleSticker, this leaves the other sticker fields set. Many
     * getters check waSticker and onlineSticker before virtualSticker.
     */
    @Override
    public void addVirtualSticker(VirtualSticker virtualSticker) {
        this.virtualSticker = virtualSticker;
    }

    @Override
    public void removeSticker(String templateId) {
        // Only records the template id; getWaSticker copies it onto the sticker it builds next.
        this.templateId = templateId;
    }

    @Override
    public StickerCollection getCollection() {
        return uriProvider;
    }

    /**
     * Detaches the listener. Pending reload or loadOnResumeStickers responses still update
     * recommendedItems but notify nobody, and the stored stickers are kept.
     */
    @Override
    public void clearStickers() {
        listener = null;
    }
}
