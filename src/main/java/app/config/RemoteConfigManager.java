package app.config;

import android.text.TextUtils;
import android.util.Pair;

import com.bratelio.sticker.data.config.HttpApisConf;
import com.bratelio.sticker.moudle.detail.topic.entity.TopicSceneConfig;
import com.bratelio.sticker.moudle.search.model.SearchTabConfigRC;
import com.bratelio.sticker.moudle.stickers.TabTag;
import com.bratelio.sticker.moudle.tag.data.PrideDorSelectConfig;
import com.bratelio.sticker.pojo.PlConfig;
import com.bratelio.sticker.pojo.SlConfig;
import com.bratelio.sticker.pojo.TopBanner;
import com.calrolin.common.data.JsonModels;
import com.calrolin.common.utils.DensityUtils;
import com.calrolin.usercenter.Group;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratelio.sticker.moudle.flash.DraraTixRequestConfig;
import com.bratelio.sticker.moudle.maker.anim.entity.MakerEmojiMemeTab;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.Prefs;
import core.AppContext;
import logging.Logger;

/**
 * The app's remote settings: Firebase Remote Config with the app's defaults, read through typed
 * getters. Each getter reads its key at call time, so fetched values apply from their activation.
 * Object settings are JSON values.
 */
public class RemoteConfigManager {
    private static final String TAG = "RemoteConfig";

    private static final Map<String, Object> DEFAULTS = new HashMap<>();

    static {
        // timings (ms)
        DEFAULTS.put("flash_time", 3000L);
        DEFAULTS.put("sticker_simulate_time", 1500L);
        DEFAULTS.put("pack_simulate_time", 1500L);
        DEFAULTS.put("bookmark_simulate_time", 1500L);
        DEFAULTS.put("banner_auto_scroll_interval", 5000L);
        DEFAULTS.put("api_expire_time", 5 * 60 * 1000L);
        DEFAULTS.put("join_toast_interval", "[86400000,0]");
        DEFAULTS.put("wa_push_dismiss_delay", 0L);
        DEFAULTS.put("wa_session_push_apps_interval", 24 * 60 * 60 * 1000L);
        // counts and styles
        DEFAULTS.put("content_lang", 0L);
        DEFAULTS.put("audit_mode", 0L);
        DEFAULTS.put("ad_style", 0L);
        DEFAULTS.put("banner_style", "pgc_invite_artist_banner_style_def");
        DEFAULTS.put("default_count", 10L);
        DEFAULTS.put("pack_display_count", 10L);
        DEFAULTS.put("mark_pack_count", 3L);
        DEFAULTS.put("drara_tix_count", 2L);
        DEFAULTS.put("edit_entrance", 1L);
        DEFAULTS.put("maker_mode", 1L);
        DEFAULTS.put("max_pack_download_count", 5L);
        DEFAULTS.put("pack_details_switch", 0L);
        DEFAULTS.put("pack_list_make_pack", 0L);
        DEFAULTS.put("pack_span_count", 4L);
        DEFAULTS.put("pgc_follow_login_state_check", 0L);
        DEFAULTS.put("robot_limit", 0L);
        DEFAULTS.put("sticker_add_mode", 0L);
        DEFAULTS.put("sticker_choose_index", 0L);
        DEFAULTS.put("sticker_list_item_style", 0L);
        DEFAULTS.put("top_word_style", 0L);
        DEFAULTS.put("user_lifetime_dimension", 72L);
        DEFAULTS.put("wa_count_limit", 30L);
        DEFAULTS.put("group_hover_style", 0L);
        DEFAULTS.put("wa_load_flag", 0L);
        DEFAULTS.put("see_detail_guide", 3L);
        DEFAULTS.put("swipe_up_guide", 3L);
        DEFAULTS.put("sd_click_here_guide", 3L);
        DEFAULTS.put("pd_click_here_guide", 3L);
        // switches
        DEFAULTS.put("anim_supported", true);
        DEFAULTS.put("local_push_enabled", true);
        DEFAULTS.put("main_search_enabled", true);
        DEFAULTS.put("search_tag_enabled", true);
        DEFAULTS.put("show_related", true);
        DEFAULTS.put("tenor_gallery_enabled", true);
        DEFAULTS.put("user_erase_enabled", true);
        DEFAULTS.put("wa_sticker_enabled", true);
        // objects
        DEFAULTS.put("top_banners", "[]");
        DEFAULTS.put("tab_tags", "[]");
        DEFAULTS.put("sticker_tab_tags", "[]");
        DEFAULTS.put("search_tab_config", "{\"tabs\":[\"All\",\"Sticker\",\"Pack\"],\"default\":\"All\"}");
        DEFAULTS.put("notification_config", "{\"hintEnabled\":false}");
        DEFAULTS.put("pride_dor_select_config", "{\"enable\":false,\"style\":0,\"tags\":[]}");
        DEFAULTS.put("main_recommend_conf", "{}");
        DEFAULTS.put("cmp", "{}");
        DEFAULTS.put("main_tab_conf", "{}");
        // share rows (target codes; targets not installed drop out)
        DEFAULTS.put("right_share_list", "WA,FB,FM,MSG,INS,TLG,TWT,DSC,LINE,KAKAO,MORE");
        DEFAULTS.put("pd_right_share_list", "WA,FB,FM,MSG,INS,TLG,TWT,DSC,LINE,KAKAO,MORE");
        // links and mailboxes
        DEFAULTS.put("share_link", "https://app-links.example/");
        DEFAULTS.put("feedback_email", "feedback@example.com");
        DEFAULTS.put("office_email", "office@example.com");
    }

    public static final RemoteConfigManager instance = new RemoteConfigManager();

    private final FirebaseRemoteConfig config;
    private final Gson gson = new Gson();
    private final Moshi moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();

    private RemoteConfigManager() {
        config = FirebaseRemoteConfig.getInstance();
        config.setDefaultsAsync(DEFAULTS);
        config.fetchAndActivate();
    }

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    // ---- reading ----

    private String str(String key) {
        return config.getString(key);
    }

    private long lng(String key) {
        return config.getLong(key);
    }

    private boolean bool(String key) {
        return config.getBoolean(key);
    }

    /**
     * Null when the value is empty or not valid JSON.
     */
    private <T> T moshiValue(String key, Class<T> type) {
        String json = str(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return moshi.adapter(type).fromJson(json);
        } catch (Exception e) {
            Logger.e(TAG, "bad value of " + key, e);
            return null;
        }
    }

    private JSONObject jsonObject(String key) {
        String json = str(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            Logger.e(TAG, "bad value of " + key, e);
            return null;
        }
    }

    public String getBundleString(String key) {
        return str(key);
    }

    public long getLongConfig(String key) {
        return lng(key);
    }

    // ---- app and language ----

    public long getVersionCode() {
        return DensityUtils.getVersionCode(AppContext.getContext());
    }

    public long getClientVersion() {
        return getVersionCode();
    }

    public String getAndroidPackageName() {
        String name = str("android_package_name");
        return TextUtils.isEmpty(name) ? AppContext.getContext().getPackageName() : name;
    }

    public long getContentLang() {
        return lng("content_lang");
    }

    public long getContentLanguage() {
        return getContentLang();
    }

    public long getContentLangOrDefault() {
        return getContentLang();
    }

    public long getLang() {
        return getContentLang();
    }

    public long getLanguage() {
        return getContentLang();
    }

    public long getAuditMode() {
        return lng("audit_mode");
    }

    public boolean isAuditMode() {
        return getAuditMode() == 1;
    }

    /**
     * The server settings (host, version, timeouts), the JSON value "http_apis_conf"; the
     * HttpApisConf defaults where it is unset.
     */
    public HttpApisConf getHttpApisConf() {
        HttpApisConf conf = JsonModels.createModel(str("http_apis_conf"), HttpApisConf.class);
        if (conf == null) {
            conf = new HttpApisConf();
        }
        // The API host switch (AppConfig.setApiHost, kept as "api_host") replaces the host.
        String host = Prefs.getInstance().getString("api_host");
        if (!TextUtils.isEmpty(host)) {
            conf.setHost(host);
        }
        return conf;
    }

    public long getApiExpireTime() {
        return lng("api_expire_time");
    }

    public String getApiBucket() {
        return str("api_bucket");
    }

    public String getXAbtest() {
        return str("x_abtest");
    }

    public boolean isTesterLogin() {
        return bool("tester_login");
    }

    public long getUserLifetimeDimension() {
        return lng("user_lifetime_dimension");
    }

    public long getRobotLimit() {
        return lng("robot_limit");
    }

    /**
     * The user group new users join, or null when none is set.
     */
    public Group getGroup() {
        return JsonModels.createModel(str("user_group"), Group.class);
    }

    public String getBrandType() {
        return str("brand_type");
    }

    public Map<String, String> getExtraMap() {
        Map<String, String> map = new HashMap<>();
        JSONObject json = jsonObject("extra_map");
        if (json != null) {
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }

    // ---- contacts and links ----

    public String getFeedbackEmail() {
        return str("feedback_email");
    }

    public String getOfficeEmail() {
        return str("office_email");
    }

    public String getOfficeFacebook() {
        return str("office_facebook");
    }

    public String getOfficeInstagram() {
        return str("office_instagram");
    }

    public String getOfficeWhatsapp() {
        return str("office_whatsapp");
    }

    public String getIosLink() {
        return str("ios_link");
    }

    public String getShareIosId() {
        return str("share_ios_id");
    }

    public String getShareLink() {
        return str("share_link");
    }

    public String getTenorApiKey() {
        return str("tenor_api_key");
    }

    public String getRandomWord() {
        return str("random_word");
    }

    public String getCmp() {
        return str("cmp");
    }

    // ---- start, home and lists ----

    public long getFlashTime() {
        return lng("flash_time");
    }

    public boolean isFlashUiStyle() {
        return bool("flash_ui_style");
    }

    public long getMakerMode() {
        return lng("maker_mode");
    }

    /**
     * The page the home screen opens on: the remote value, or else the first choice for a user
     * without WhatsApp stickers and the second for the others.
     */
    public String getAppEntrance(boolean noWaSticker, String noWaPage, String defaultPage) {
        String page = str("app_entrance");
        if (!TextUtils.isEmpty(page)) {
            return page;
        }
        return noWaSticker ? noWaPage : defaultPage;
    }

    public boolean isMainSearchEnabled() {
        return bool("main_search_enabled");
    }

    public boolean isTitleHidden() {
        return bool("title_hidden");
    }

    public boolean isStylePopEnabled() {
        return bool("style_pop_enabled");
    }

    public String getMainRecommendConf() {
        return str("main_recommend_conf");
    }

    public List<TopBanner> getTopBanners() {
        return gsonList("top_banners", new TypeToken<List<TopBanner>>() {
        });
    }

    /**
     * The tag tabs of the sticker home, in remote order.
     */
    public List<TabTag> getTabTags() {
        return gsonList("tab_tags", new TypeToken<List<TabTag>>() {
        });
    }

    /**
     * The tag tabs of the style home, in remote order.
     */
    public List<TabTag> getStickerTabTags() {
        return gsonList("sticker_tab_tags", new TypeToken<List<TabTag>>() {
        });
    }

    public long getBannerAutoScrollInterval() {
        return lng("banner_auto_scroll_interval");
    }

    public String getBannerStytle() {
        return str("banner_style");
    }

    public PlConfig getPlUiConfig() {
        PlConfig plConfig = JsonModels.createModel(str("pl_ui_config"), PlConfig.class);
        return plConfig == null ? new PlConfig() : plConfig;
    }

    /**
     * The list settings of one portal, or null when it has none.
     */
    public SlConfig getSlConfig(String portal) {
        JSONObject all = jsonObject("sl_config");
        JSONObject one = all == null || portal == null ? null : all.optJSONObject(portal);
        return one == null ? null : JsonModels.createModel(one.toString(), SlConfig.class);
    }

    public boolean isGridEdgeless() {
        return bool("grid_edgeless");
    }

    public boolean isListFlagEnabled() {
        return bool("list_flag_enabled");
    }

    public long getStickerListItemStyle() {
        return lng("sticker_list_item_style");
    }

    public int getPackListMakePack() {
        return (int) lng("pack_list_make_pack");
    }

    /**
     * How many packs a pack list shows.
     */
    public int getPackDisplayCount() {
        return (int) lng("pack_display_count");
    }

    /**
     * How many of the first packs get the new mark; 0 for none.
     */
    public int getMarkPackCount() {
        return (int) lng("mark_pack_count");
    }

    public long getDefaultCount() {
        return lng("default_count");
    }

    public long getGroupHoverStyle() {
        return lng("group_hover_style");
    }

    public TopicSceneConfig getTopicSceneConfig() {
        TopicSceneConfig config = moshiValue("topic_scene_config", TopicSceneConfig.class);
        return config != null ? config : new TopicSceneConfig(0, false);
    }

    public PrideDorSelectConfig getPrideDorSelectConfig() {
        return moshiValue("pride_dor_select_config", PrideDorSelectConfig.class);
    }

    public String getEditorChoiceHeaderConfig() {
        return str("editor_choice_header_config");
    }

    // ---- search ----

    public boolean isSearchTagEnabled() {
        return bool("search_tag_enabled");
    }

    public boolean isOpenSearchStickerTabHeader() {
        return bool("search_sticker_tab_header");
    }

    public long getTopWordStyle() {
        return lng("top_word_style");
    }

    public SearchTabConfigRC getSearchTabConfig() {
        return moshiValue("search_tab_config", SearchTabConfigRC.class);
    }

    // ---- pack and sticker detail ----

    public int getPackSpanCount() {
        return (int) lng("pack_span_count");
    }

    public int getPackDetailsSwitch() {
        return (int) lng("pack_details_switch");
    }

    public long getStickerAddMode() {
        return lng("sticker_add_mode");
    }

    public int getEditEntrance() {
        return (int) lng("edit_entrance");
    }

    public long getAdStyle() {
        return lng("ad_style");
    }

    public int getPgcFollowLoginStateCheckIsOpen() {
        return (int) lng("pgc_follow_login_state_check");
    }

    public boolean isPdPgcInfoEnabled() {
        return bool("pd_pgc_info_enabled");
    }

    public boolean isSdPgcInfoEnabled() {
        return bool("sd_pgc_info_enabled");
    }

    public boolean isOpenPdSameArtist() {
        return bool("pd_same_artist");
    }

    public boolean isShowRelated() {
        return bool("show_related");
    }

    public boolean isOpenCollectionInPdSticker() {
        return bool("pd_sticker_collection");
    }

    public boolean isOpenPackCollection() {
        return bool("pack_collection");
    }

    public boolean isBookmarkSelectEnabled() {
        return bool("bookmark_select_enabled");
    }

    public boolean isSkipDetailAdForPublished() {
        return bool("skip_detail_ad_for_published");
    }

    public boolean isAlwaysEnabled() {
        return bool("always_enabled");
    }

    public long getStickerSimulateTime() {
        return lng("sticker_simulate_time");
    }

    public long getPackSimulateTime() {
        return lng("pack_simulate_time");
    }

    public long getBookmarkSimulateTime() {
        return lng("bookmark_simulate_time");
    }

    public long getMaxPackDownloadCount() {
        return lng("max_pack_download_count");
    }

    public boolean isRewardDownloadEnabled() {
        return bool("reward_download_enabled");
    }

    public boolean isAllowReward() {
        return bool("allow_reward");
    }

    // ---- sharing and sending ----

    public boolean isShareActionSheetEnabled() {
        return bool("share_action_sheet_enabled");
    }

    public String getSendToFriendsConfig() {
        return str("send_to_friends_config");
    }

    public String getSdSendQueue() {
        return str("sd_send_queue");
    }

    public String getSpdSendQueue() {
        return str("spd_send_queue");
    }

    public String getSpdSendQueueV2() {
        return str("spd_send_queue_v2");
    }

    public String getUcropSendQueue() {
        return str("ucrop_send_queue");
    }

    public String getRightShareList() {
        return str("right_share_list");
    }

    public String getPdRightShareList() {
        return str("pd_right_share_list");
    }

    /**
     * The send targets after making a sticker of this classification; empty for none.
     */
    public String getMakerResultSendQueue(String classification) {
        JSONObject queues = jsonObject("maker_result_send_queue");
        return queues == null || classification == null ? "" : queues.optString(classification, "");
    }

    public String getSdSpread() {
        return str("sd_spread");
    }

    public String getSdSpreadDiy() {
        return str("sd_spread_diy");
    }

    public boolean isSpreadDiyEnabled() {
        return bool("spread_diy_enabled");
    }

    // ---- maker ----

    public int getStickerChooseIndex() {
        return (int) lng("sticker_choose_index");
    }

    public String getMemeTextList() {
        return str("meme_text_list");
    }

    public List<String> getPickEmotionList(String emotion) {
        List<String> list = new ArrayList<>();
        JSONObject all = jsonObject("pick_emotion_list");
        JSONArray array = all == null || emotion == null ? null : all.optJSONArray(emotion);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * The tabs of the DIY maker's emoji/meme sheet, in remote order.
     */
    public List<MakerEmojiMemeTab> getMakerEmojiMemeList() {
        return gsonList("maker_emoji_meme_tabs", new TypeToken<List<MakerEmojiMemeTab>>() {
        });
    }

    public boolean isOpenTelraTorInDiy() {
        return bool("telra_tor_in_diy");
    }

    public boolean isUcropSegmentEnabled() {
        return bool("ucrop_segment_enabled");
    }

    public boolean isAnimSupported() {
        return bool("anim_supported");
    }

    public boolean isTenorGalleryEnabled() {
        return bool("tenor_gallery_enabled");
    }

    public String getAdFeedConf() {
        return str("ad_feed_conf");
    }

    public boolean isAdMainQuitReverse() {
        return bool("ad_main_quit_reverse");
    }

    public boolean isCombineMainQuitAdPos() {
        return bool("combine_main_quit_ad_pos");
    }

    // ---- WhatsApp ----

    public boolean isWaStickerEnabled() {
        return bool("wa_sticker_enabled");
    }

    public boolean isWaToDownload() {
        return bool("wa_to_download");
    }

    public boolean isConnectWaEnabled() {
        return bool("connect_wa_enabled");
    }

    public int getWaLoadFlag() {
        return (int) lng("wa_load_flag");
    }

    public long getRemoteConfigWaCountLimit() {
        return lng("wa_count_limit");
    }

    public String getWaSessionPushApps() {
        return str("wa_session_push_apps");
    }

    public long getWaSessionPushAppsInterval() {
        return lng("wa_session_push_apps_interval");
    }

    public long getWaPushDismissDelay() {
        return lng("wa_push_dismiss_delay");
    }

    // ---- notifications, guides, permissions ----

    public boolean isLocalPushEnabled() {
        return bool("local_push_enabled");
    }

    public NotificationConfig getNotificationConfig() {
        NotificationConfig value = gsonValue("notification_config", NotificationConfig.class);
        return value == null ? new NotificationConfig() : value;
    }

    /**
     * Null when recall pushes are not configured.
     */
    public RecallConfig getRecallConfig() {
        return gsonValue("recall_config", RecallConfig.class);
    }

    public PermissionGalleryEmptyConfig getPermissionGalleryEmptyConfig() {
        return gsonValue("permission_gallery_empty_config", PermissionGalleryEmptyConfig.class);
    }

    public DraraTixRequestConfig getDraraTixRequestConfig() {
        DraraTixRequestConfig config = moshiValue("drara_tix_request_config", DraraTixRequestConfig.class);
        return config != null ? config : new DraraTixRequestConfig(3, 1);
    }

    public int getDraraTixCount() {
        return (int) lng("drara_tix_count");
    }

    /**
     * How many times the see-detail hint shows; -1 for no limit.
     */
    public int getSeeDetailGuide() {
        return (int) lng("see_detail_guide");
    }

    /**
     * How many times the swipe-up hint shows; -1 for no limit.
     */
    public int getSwipeUpGuide() {
        return (int) lng("swipe_up_guide");
    }

    /**
     * How many times the "click here" hint shows on the sticker / pack detail page; -1 for no limit.
     */
    public int getSdClickHereGuide() {
        return (int) lng("sd_click_here_guide");
    }

    public int getPdClickHereGuide() {
        return (int) lng("pd_click_here_guide");
    }

    /**
     * (interval after the first join toast, interval before it), in ms.
     */
    public Pair<Long, Long> getJoinToastInterval() {
        long first = 86400000L;
        long second = 0L;
        try {
            JSONArray array = new JSONArray(str("join_toast_interval"));
            first = array.optLong(0, first);
            second = array.optLong(1, second);
        } catch (Exception e) {
            Logger.e(TAG, "bad value of join_toast_interval", e);
        }
        return new Pair<>(first, second);
    }

    public boolean isUserEraseUserEnabled() {
        return bool("user_erase_enabled");
    }

    /**
     * Empty when the value is empty or not a valid JSON array.
     */
    private <T> List<T> gsonList(String key, TypeToken<List<T>> type) {
        try {
            List<T> list = gson.fromJson(str(key), type.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            Logger.e(TAG, "bad value of " + key, e);
            return new ArrayList<>();
        }
    }

    private <T> T gsonValue(String key, Class<T> type) {
        String json = str(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.e(TAG, "bad value of " + key, e);
            return null;
        }
    }

    public static class NotificationConfig {
        private boolean hintEnabled;

        public boolean isHintEnabled() {
            return hintEnabled;
        }
    }

    public static class RecallConfig {
        private int dailyLimit;

        public int getDailyLimit() {
            return dailyLimit;
        }
    }

    public static class PermissionGalleryEmptyConfig {
        private Float imageRatio;
        private String image;
        private String title;
        private String subtitle;
        private String action;

        public Float getImageRatio() {
            return imageRatio;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getAction() {
            return action;
        }
    }
}
