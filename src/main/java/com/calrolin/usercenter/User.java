/*
 * Models a user profile that is filled from JSON through the JsonModels base and flattened back
 * into a key-value map for sending. convertMap is the outward path: it writes the core keys, then
 * adds optional strings only when non-empty, a device token from Prefs, and finally hands the same
 * map to addSnsInfoToMap and addUserSubmitInfoMap. supplyModel is the inward hook for the two
 * members that need custom parsing, the nested Group and the favorTag list. SNSInfo is a nested
 * JSON model that carries two social handles and is serialized as one JSON object under "snsInfo".
 */
package com.calrolin.usercenter;

import app.media.CollectionUtils;
import app.media.StringUtils;
import app.session.Prefs;
import com.calrolin.common.data.JsonModels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class User extends JsonModels {
    private static final String TAG = "User";

    /**
     * Adds a "snsInfo" JSONObject to data only when at least one handle is non-empty, so a null or
     * blank SNSInfo leaves the map untouched. Inside the object each key is written only when its
     * own value is non-empty; for example, fbName "a" with an empty insName yields {"fbName":"a"}.
     */
    public static void addSnsInfoToMap(Map<String, Object> data, SNSInfo snsInfo) {
        if (snsInfo == null) {
            return;
        }
        if (StringUtils.isEmpty(snsInfo.getFbName()) && StringUtils.isEmpty(snsInfo.getInsName())) {
            return;
        }

        JSONObject json = new JSONObject();
        // Any exception while filling is swallowed, and the possibly partial object is still put
        // under "snsInfo".
        try {
            if (!StringUtils.isEmpty(snsInfo.getFbName())) {
                json.put("fbName", snsInfo.getFbName());
            }
            if (!StringUtils.isEmpty(snsInfo.getInsName())) {
                json.put("insName", snsInfo.getInsName());
            }

        } catch (Exception ignore) {
        }
        data.put("snsInfo", json);
    }

    /**
     * Dereferences user without a null check, so callers must pass a non-null user (convertMap
     * guarantees this). sex and age are written only when non-null, so an unset Integer sends no
     * key instead of a null value.
     */
    public static void addUserSubmitInfoMap(Map<String, Object> data, User user) {
        if (user.getSex() != null) {
            data.put("sex", user.getSex());
        }
        if (user.getAge() != null) {
            data.put("age", user.getAge());
        }
        // Tags are copied into a JSONArray in list order; an empty list adds no "favorTag" key at
        // all.
        if (!CollectionUtils.isEmpty(user.getFavorTag())) {
            JSONArray tags = new JSONArray();
            for (String tag : user.getFavorTag()) {
                tags.put(tag);
            }
            data.put("favorTag", tags);
        }
    }

    /**
     * Returns an immutable empty map for a null user, so callers must not write into that result;
     * otherwise a fresh mutable HashMap is built.
     */
    public static Map<String, Object> convertMap(final User user) {
        if (user == null) {
            return Collections.emptyMap();
        }
        Map<String, Object> data = new HashMap<>();
        // These three keys are always written, even when their values are null, because HashMap
        // accepts null values.
        data.put("id", user.getId());
        data.put("name", user.getName());
        data.put("providerId", user.getProviderId());
        if (!StringUtils.isEmpty(user.getPublisherEmail())) {
            data.put("publisherEmail", user.getPublisherEmail());
        }
        if (!StringUtils.isEmpty(user.getPublisherWebsite())) {
            data.put("publisherWebsite", user.getPublisherWebsite());
        }
        if (!StringUtils.isEmpty(user.getPrivacyPolicyWebsite())) {
            data.put("privacyPolicyWebsite", user.getPrivacyPolicyWebsite());
        }
        if (!StringUtils.isEmpty(user.getLicenseAgreementWebsite())) {
            data.put("licenseAgreementWebsite", user.getLicenseAgreementWebsite());
        }
        // Reads the stored device id with the literal string "null" as its default, and the check
        // below treats that text as absent. A missing preference or a stored "null" therefore both
        // leave out the "token" key; any other non-empty id is sent.
        String token = Prefs.getInstance().getString("device_id", "null");
        if (!StringUtils.isEmpty(token) && !StringUtils.equals(token, "null")) {
            data.put("token", token);
        }
        // lang and country are written unconditionally, unlike the optional strings above.
        data.put("lang", user.getLang());
        data.put("country", user.getCountry());
        if (!StringUtils.isEmpty(user.getPhotoUrl())) {
            data.put("photoUrl", user.getPhotoUrl());
        }
        // Only a positive fixLang is sent; 0, the field default, or a negative value omits the
        // key. The other language and version numbers below are always sent, 0 included.
        if (user.getFixLang() > 0) {
            data.put("fixLang", user.getFixLang());
        }
        data.put("contentLang", user.getContentLang());
        data.put("installLang", user.getInstallLang());
        data.put("clientVer", user.getClientVer());
        data.put("website", user.getWebsite());
        data.put("bio", user.getBio());

        // The helpers write keys that differ from those already set here, so running them last
        // overwrites nothing.
        addSnsInfoToMap(data, user.getSnsInfo());

        addUserSubmitInfoMap(data, user);
        return data;
    }

    private String id;
    private String name;
    private String providerId;
    private String background;

    private Group group;
    private String groupId;
    private String publisherEmail;
    private String publisherWebsite;
    private String privacyPolicyWebsite;
    private String licenseAgreementWebsite;
    private String lang;
    private String country;
    private String photoUrl;

    private String website;

    private String bio;
    private SNSInfo snsInfo;
    private int followers;
    private int followings;

    private Integer sex;
    private Integer age;
    /**
     * Starts as an empty list so supplyModel can clear and refill it on a freshly built object.
     */
    private List<String> favorTag = new ArrayList<>();

    //all lang
    private long fixLang;
    private long contentLang;
    private long installLang;
    private long clientVer;

    private String desc;
    // 1 marks a PGC user
    private int pgc = 0;
    // pack counts
    private long uploadPackCount;
    private long downloadPackCount;
    // the sticker count
    private long uploadStickerCount;
    private long downloadStickerCount;

    /**
     * Only the value 1 makes isAdmin true; the default 0 and every other value do not.
     */
    private int role = 0;

    private String proId;
    private String proInfo;
    private String proType;

    public User() {
    }

    /**
     * Runs as the JsonModels hook for members that need custom parsing. Group is built from the
     * string form of the "group" value through createModel before the tags are read.
     */
    @Override
    protected void supplyModel(JSONObject json) {
        try {

            group = createModel(json.optString("group"), Group.class);
            // favorTag is replaced only when the JSON holds an array under that key; a missing key
            // leaves the current tags in place.
            JSONArray jsonArray = json.optJSONArray("favorTag");
            if (jsonArray != null) {
                favorTag.clear();
                // An exception here, or in createModel above, ends parsing silently; tags read
                // before the failure stay in the list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    favorTag.add(jsonArray.getString(i));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets only the id, name and the four publisher strings; every other field keeps its default.
     */
    public User(String id, String name, String publisherEmail,
                String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite,
                String userOrigin, Date createdAt, Date updatedAt) {
        this.id = id;
        this.name = name;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }


    public Integer getAge() {
        return age;
    }

    /**
     * Returns "VUser" when pgc is 1 and "User" for any other value.
     */
    public String getAuthorTypeName() {
        return isPGC() ? "VUser" : "User";
    }

    public String getBio() {
        return bio;
    }

    public long getClientVer() {
        return clientVer;
    }

    public long getContentLang() {
        return contentLang;
    }

    public String getCountry() {
        return country;
    }

    public String getDesc() {
        return desc;
    }

    public long getDownloadPackCount() {
        return downloadPackCount;
    }

    public long getDownloadStickerCount() {
        return downloadStickerCount;
    }

    public List<String> getFavorTag() {
        return favorTag;
    }

    public long getFixLang() {
        return fixLang;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowings() {
        return followings;
    }

    public Group getGroup() {
        return group;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public long getInstallLang() {
        return installLang;
    }

    public String getLang() {
        return lang;
    }

    public String getLicenseAgreementWebsite() {
        return licenseAgreementWebsite;

    }

    public String getName() {
        return name;
    }

    /**
     * Reads the background field, which setPGCBackground writes.
     */
    public String getPGCBackground() {
        return background;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPrivacyPolicyWebsite() {
        return privacyPolicyWebsite;
    }

    public String getProId() {
        return proId;
    }

    public String getProInfo() {
        return proInfo;
    }

    public String getProType() {
        return proType;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getPublisherEmail() {
        return publisherEmail;
    }

    public String getPublisherWebsite() {
        return publisherWebsite;
    }

    public int getRole() {
        return role;
    }

    public Integer getSex() {
        return sex;
    }

    public SNSInfo getSnsInfo() {
        return snsInfo;
    }

    public long getUploadPackCount() {
        return uploadPackCount;
    }

    public long getUploadStickerCount() {
        return uploadStickerCount;
    }

    public String getWebsite() {
        return website;
    }

    public boolean isAdmin() {
        return role == 1;
    }

    public boolean isPGC() {
        return pgc == 1;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setClientVer(long clientVer) {
        this.clientVer = clientVer;
    }

    public void setContentLang(long contentLang) {
        this.contentLang = contentLang;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadPackCount(long downloadPackCount) {
        this.downloadPackCount = downloadPackCount;
    }

    public void setDownloadStickerCount(long downloadStickerCount) {
        this.downloadStickerCount = downloadStickerCount;
    }

    /**
     * Stores the given list itself, not a copy, so a later supplyModel clear and refill changes
     * the caller's list as well.
     */
    public void setFavorTag(final List<String> favorTag) {
        this.favorTag = favorTag;
    }

    public void setFixLang(long fixLang) {
        this.fixLang = fixLang;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowings(int followings) {
        this.followings = followings;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstallLang(long installLang) {
        this.installLang = installLang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLicenseAgreementWebsite(String licenseAgreementWebsite) {
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Maps the boolean to 1 or 0 so that isPGC reads back the same value.
     */
    public void setPGC(boolean pgc) {
        this.pgc = pgc ? 1 : 0;
    }

    public void setPGCBackground(String background) {
        this.background = background;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPrivacyPolicyWebsite(String privacyPolicyWebsite) {
        this.privacyPolicyWebsite = privacyPolicyWebsite;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setProInfo(String proInfo) {
        this.proInfo = proInfo;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setPublisherEmail(String publisherEmail) {
        this.publisherEmail = publisherEmail;
    }

    public void setPublisherWebsite(String publisherWebsite) {
        this.publisherWebsite = publisherWebsite;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSnsInfo(SNSInfo snsInfo) {
        this.snsInfo = snsInfo;
    }

    public void setUploadPackCount(long uploadPackCount) {
        this.uploadPackCount = uploadPackCount;
    }

    public void setUploadStickerCount(long uploadStickerCount) {
        this.uploadStickerCount = uploadStickerCount;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Prints a subset of the fields; group, groupId, website, bio, snsInfo, desc, pgc and the
     * follower and count fields are left out.
     */
    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", providerId='" + providerId + '\'' +
                ", background='" + background + '\'' +
                ", publisherEmail='" + publisherEmail + '\'' +
                ", publisherWebsite='" + publisherWebsite + '\'' +
                ", privacyPolicyWebsite='" + privacyPolicyWebsite + '\'' +
                ", licenseAgreementWebsite='" + licenseAgreementWebsite + '\'' +
                ", lang='" + lang + '\'' +
                ", country='" + country + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", favorTag='" + favorTag + '\'' +
                ", role=" + role +
                ", fixLang=" + fixLang +
                ", contentLang=" + contentLang +
                ", installLang=" + installLang +
                ", proType='" + proType + '\'' +
                ", proInfo='" + proInfo + '\'' +
                ", proId='" + proId + '\'' +
                '}';
    }

    /**
     * The setters ignore empty input and keep the earlier handle, while both value constructors
     * assign directly. A handle given as empty through a constructor therefore stays empty, and
     * addSnsInfoToMap then skips it.
     */
    public static class SNSInfo extends JsonModels {
        String fbName;
        String insName;

        public SNSInfo() {
        }

        /**
         * An empty name, as judged by StringUtils.isEmpty, leaves the current fbName unchanged
         * instead of clearing it.
         */
        public void setFbName(String fbName) {
            if (StringUtils.isEmpty(fbName)) {
                return;
            }
            this.fbName = fbName;
        }

        /**
         * Same rule as setFbName: an empty value keeps the current insName.
         */
        public void setInsName(String insName) {
            if (StringUtils.isEmpty(insName)) {
                return;
            }
            this.insName = insName;
        }

        /**
         * Copies both string references from other, which must be non-null because it is
         * dereferenced without a check.
         */
        public SNSInfo(SNSInfo other) {
            this.fbName = other.fbName;
            this.insName = other.insName;
        }

        public SNSInfo(String fbName, String insName) {
            this.fbName = fbName;
            this.insName = insName;
        }

        public String getFbName() {
            return fbName;
        }

        public String getInsName() {
            return insName;
        }

        @Override
        public String toString() {
            return "SNSInfo{" +
                    "fbName='" + fbName + '\'' +
                    ", insName='" + insName + '\'' +
                    '}';
        }
    }
}
