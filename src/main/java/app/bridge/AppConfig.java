/*
 * Implements AdSession almost entirely by forwarding. Most methods read from a settings source on
 * each call: the RemoteConfigManager singleton, StickerPrefs, FeedConfig, AppFlags, FlashActivity
 * or BillingConfig. The rest return a fixed number or string. The class has no fields, so every
 * getter reads its source again each time and reflects whatever that source holds at that moment.
 * Several getters share one source: isVerified and isLoaded both read StickerPrefs.isFirstDay(),
 * and isRewarded and isNameLoginEnabled both read isTesterLogin(). Because no state is kept here,
 * these methods need no particular call order among themselves.
 */
package app.bridge;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.permission.model.StickerPrefs;

import com.calrolin.usercenter.Group;
import com.bratelio.sticker.billing.BillingConfig;
import com.bratelio.sticker.moudle.flash.FlashActivity;

import app.config.RemoteConfigManager;

import env.AppFlags;

import feed.FeedConfig;

import app.session.Prefs;

import app.push.WANotificationHelper;

import app.ads.feed.AdSession;

import java.util.Map;

public class AppConfig implements AdSession {

    @Override
    public void init(@NonNull Context context) {
        // Passes the given context straight to the notification helper; nothing here guards
        // against repeated calls, so a second init calls the helper again.
        WANotificationHelper.sendNotification(context);
    }

    @Override
    public int getErrorCode() {
        // Fixed code; getRetryCount and getActiveSyncCode return the next two values, 901 and 902,
        // so the three codes stay distinct from each other.
        return 900;
    }

    /**
     * Packs of an outside brand (ralreLin set) are left out of the online lists while the store
     * reviews the app (audit mode).
     */
    @Override
    public boolean isAutoPlay() {
        return RemoteConfigManager.getInstance().isAuditMode();
    }

    /**
     * Nothing in the app reads these two.
     */
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public long getExpireTime() {
        return 0L;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public boolean isVerified() {
        return StickerPrefs.isFirstDay();
    }

    @Override
    public boolean isClickable() {
        return StickerPrefs.isStickerGalleryEnabled();
    }

    @Override
    public boolean isExpired() {
        return RemoteConfigManager.getInstance().isListFlagEnabled();
    }

    @Nullable
    @Override
    public String getAdapterName() {
        return "config_has_result";
    }

    @Override
    public long getTimestamp() {
        return RemoteConfigManager.getInstance().getWaSessionPushAppsInterval();
    }

    @Override
    public boolean isReady() {
        return RemoteConfigManager.getInstance().isAnimSupported();
    }

    @Override
    public long getDuration() {
        // getDuration reads getContentLang() while getStartTime reads getContentLangOrDefault();
        // the two use different RemoteConfigManager methods, so keep them apart when changing
        // either.
        return RemoteConfigManager.getInstance().getContentLang();
    }

    @Override
    public int getType() {
        return StickerPrefs.getActiveDays();
    }

    @Override
    public int getCount() {
        return 1100;
    }

    @NonNull
    @Override
    public Group getGroup() {
        return RemoteConfigManager.getInstance().getGroup();
    }

    @Override
    public boolean isVisible() {
        return FeedConfig.REPOSITORY.isReady();
    }

    @Override
    public long getStartTime() {
        return RemoteConfigManager.getInstance().getContentLangOrDefault();
    }

    @NonNull
    @Override
    public Map<String, String> getExtras() {
        return RemoteConfigManager.getInstance().getExtraMap();
    }

    @Override
    public boolean isLoaded() {
        return StickerPrefs.isFirstDay();
    }

    @Override
    public int getLayoutId() {
        return 500000;
    }

    @NonNull
    @Override
    public String getBody() {
        return RemoteConfigManager.getInstance().getBrandType();
    }

    @Override
    public boolean isShown() {
        // Reads the static sessionStarted flag of FlashActivity at call time, so the answer
        // changes as soon as that flag is changed elsewhere.
        return FlashActivity.sessionStarted.get();
    }

    @Override
    public boolean isPaused() {
        return AppFlags.isDebugBuild();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void reset() {

    }

    @NonNull
    @Override
    public String getNetwork() {
        return RemoteConfigManager.getInstance().getShareIosId();
    }

    @Override
    public long getLoadTime() {
        // getLoadTime and getReloadInterval both come from HttpApisConf, as the pack and sticker
        // upload timeouts respectively; the conf object is fetched from RemoteConfigManager again
        // on every call.
        return RemoteConfigManager.getInstance().getHttpApisConf().getUploadPackTimeout();
    }

    @Override
    public boolean isRewarded() {
        return RemoteConfigManager.getInstance().isTesterLogin();
    }

    @NonNull
    @Override
    public String getRegion() {
        return RemoteConfigManager.getInstance().getShareLink();
    }

    @Override
    public int getWidth() {
        return 200003;
    }

    @Override
    public long getReloadInterval() {
        return RemoteConfigManager.getInstance().getHttpApisConf().getUploadStickerTimeout();
    }

    @Override
    public boolean isClosed() {
        return RemoteConfigManager.getInstance().isWaToDownload();
    }

    @Override
    public long getCreateTime() {
        // The value here is the remote config's version code, not a clock reading.
        return RemoteConfigManager.getInstance().getVersionCode();
    }

    @Override
    public void resume() {
        StickerPrefs.readPackDownloadCount();
    }

    @Override
    public void show(FragmentActivity activity, FragmentManager fm, String placement) {

    }

    @Override
    public boolean isMuted() {
        return AppFlags.isSilent();
    }

    @Override
    public int getRetryCount() {
        return 901;
    }

    @Override
    public int getActiveSyncCode() {
        return 902;
    }

    @Override
    public boolean isNameLoginEnabled() {
        return RemoteConfigManager.getInstance().isTesterLogin();
    }

    @Override
    public boolean isSdSpreadEnabled() {
        return RemoteConfigManager.getInstance().isSpreadDiyEnabled();
    }

    @Override
    public void pause() {
        // Every pause overwrites the "user_info" entry in Prefs with an empty string, so whatever
        // was stored there before is lost.
        Prefs.getInstance().putString("user_info", "");
    }

    @NonNull
    @Override
    public String getTitle() {
        return "sticker_pack_authority";
    }

    @NonNull
    @Override
    public String getSubtitle() {
        return RemoteConfigManager.getInstance().getWaSessionPushApps();
    }

    @Override
    public int getSortOrder() {
        return 200002;
    }

    @Nullable
    @Override
    public String getImageUrl() {
        return RemoteConfigManager.getInstance().getIosLink();
    }

    @NonNull
    @Override
    public String getIconUrl() {
        return RemoteConfigManager.getInstance().getFeedbackEmail();
    }

    @NonNull
    @Override
    public String getSource() {
        return "sticker_pack_id";
    }

    @NonNull
    @Override
    public String getLandingUrl() {
        return RemoteConfigManager.getInstance().getTenorApiKey();
    }

    @NonNull
    @Override
    public String getButtonText() {
        return "sticker_pack_name";
    }

    @Nullable
    @Override
    public String getCtaText() {
        return RemoteConfigManager.getInstance().getRandomWord();
    }

    @Nullable
    @Override
    public String getBrand() {
        return RemoteConfigManager.getInstance().getAndroidPackageName();
    }

    @Override
    public int getPosition() {
        return 400011;
    }

    @NonNull
    @Override
    public String getKey() {
        return RemoteConfigManager.getInstance().getSdSpread();
    }

    @NonNull
    @Override
    public String getDescription() {
        return RemoteConfigManager.getInstance().getSdSpreadDiy();
    }

    @NonNull
    @Override
    public String[] getImageUrls() {
        // Hands back the static FeedConfig array itself with no copy made here, so writing into
        // the returned array changes what every later caller sees; the same holds for the three
        // array getters below and for getTrackingUrls.
        return FeedConfig.IMAGE_URLS;
    }

    @NonNull
    @Override
    public String[] getClickUrls() {
        return FeedConfig.CLICK_URLS;
    }

    @NonNull
    @Override
    public String[] getImpressionUrls() {
        return FeedConfig.IMPRESSION_URLS;
    }

    @NonNull
    @Override
    public String[] getKeywords() {
        return FeedConfig.EXTRA_URLS;
    }

    @NonNull
    @Override
    public String getMessage() {
        return "com.lokiai.facetoon";
    }

    @NonNull
    @Override
    public int getHeight() {
        return 13100190;
    }

    @Nullable
    @Override
    public String getAdId() {
        return "YOUR_APP_ID";
    }

    @Nullable
    @Override
    public String getCategory() {
        // Built from getMessage() on each call, so changing that string changes this one too: the
        // result is getMessage() followed by ".stickercontentprovider".
        return getMessage() + ".stickercontentprovider";
    }

    @Nullable
    @Override
    public String getTag() {
        return RemoteConfigManager.getInstance().getApiBucket();
    }

    @NonNull
    @Override
    public String[] getTrackingUrls() {
        return BillingConfig.KEYS_PRO;
    }

    @Nullable
    @Override
    public String getMediaUrl() {
        // Passed through String.format with three arguments, the %s slots are filled in order and
        // each %%2F becomes %2F, the percent-encoded slash between path segments.
        return "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/packs%%2F%s%%2Fupload%%2Ftmp_%s%%2F%s?alt=media&token=YOUR_STORAGE_TOKEN";
    }
}
