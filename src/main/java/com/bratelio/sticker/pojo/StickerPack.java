package com.bratelio.sticker.pojo;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A pack on the device. toJson/fromJson give the pack's entry in the contents file the way
 * WhatsApp's sticker contract names its fields; whitelisting, size, type and extras stay in
 * memory.
 */
public class StickerPack {
    private String identifier;
    private String name;
    private String publisher;
    private String trayImageFile;
    private String publisherEmail;
    private String publisherWebsite;
    private String privacyPolicyWebsite;
    private String licenseAgreementWebsite;
    private String imageDataVersion;
    private boolean avoidCache;
    private String avatar;
    private int type;
    private long totalSize;
    private boolean animatedStickerPack;
    private boolean isWhitelisted;
    private List<Sticker> stickers;
    private transient Extras extras;

    public StickerPack(String name, String trayImageFile, List<Sticker> stickers) {
        this.name = name;
        this.trayImageFile = trayImageFile;
        this.stickers = stickers == null ? new ArrayList<>() : new ArrayList<>(stickers);
        this.imageDataVersion = "1";
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers == null ? new ArrayList<>() : new ArrayList<>(stickers);
    }

    public Extras getExtras() {
        if (extras == null) {
            extras = new Extras();
        }
        return extras;
    }

    /** The publisher, or the pack's name where it has none. */
    public String obtainPublisher() {
        return publisher == null || publisher.isEmpty() ? name : publisher;
    }

    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("identifier", identifier);
        json.put("name", name);
        json.put("publisher", publisher);
        json.put("tray_image_file", trayImageFile);
        json.put("image_data_version", imageDataVersion);
        json.put("avoid_cache", avoidCache);
        json.put("publisher_email", publisherEmail);
        json.put("publisher_website", publisherWebsite);
        json.put("privacy_policy_website", privacyPolicyWebsite);
        json.put("license_agreement_website", licenseAgreementWebsite);
        json.put("animated_sticker_pack", animatedStickerPack);
        JSONArray array = new JSONArray();
        for (Sticker sticker : stickers) {
            array.put(sticker.toJson());
        }
        json.put("stickers", array);
        return json;
    }

    public static StickerPack fromJson(JSONObject json) {
        List<Sticker> stickers = new ArrayList<>();
        JSONArray array = json.optJSONArray("stickers");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    stickers.add(Sticker.fromJson(item));
                }
            }
        }
        StickerPack pack = new StickerPack(json.optString("name"), json.optString("tray_image_file"), stickers);
        pack.identifier = json.optString("identifier");
        pack.publisher = json.optString("publisher");
        pack.imageDataVersion = json.optString("image_data_version", "1");
        pack.avoidCache = json.optBoolean("avoid_cache");
        pack.publisherEmail = json.optString("publisher_email");
        pack.publisherWebsite = json.optString("publisher_website");
        pack.privacyPolicyWebsite = json.optString("privacy_policy_website");
        pack.licenseAgreementWebsite = json.optString("license_agreement_website");
        pack.animatedStickerPack = json.optBoolean("animated_sticker_pack");
        return pack;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getTrayImageFile() {
        return trayImageFile;
    }

    public void setTrayImageFile(String trayImageFile) {
        this.trayImageFile = trayImageFile;
    }

    public String getPublisherEmail() {
        return publisherEmail;
    }

    public void setPublisherEmail(String publisherEmail) {
        this.publisherEmail = publisherEmail;
    }

    public String getPublisherWebsite() {
        return publisherWebsite;
    }

    public void setPublisherWebsite(String publisherWebsite) {
        this.publisherWebsite = publisherWebsite;
    }

    public String getPrivacyPolicyWebsite() {
        return privacyPolicyWebsite;
    }

    public void setPrivacyPolicyWebsite(String privacyPolicyWebsite) {
        this.privacyPolicyWebsite = privacyPolicyWebsite;
    }

    public String getLicenseAgreementWebsite() {
        return licenseAgreementWebsite;
    }

    public void setLicenseAgreementWebsite(String licenseAgreementWebsite) {
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    public String getImageDataVersion() {
        return imageDataVersion;
    }

    public void setImageDataVersion(String imageDataVersion) {
        this.imageDataVersion = imageDataVersion;
    }

    public boolean isAvoidCache() {
        return avoidCache;
    }

    public void setAvoidCache(boolean avoidCache) {
        this.avoidCache = avoidCache;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isAnimatedStickerPack() {
        return animatedStickerPack;
    }

    public void setAnimatedStickerPack(boolean animatedStickerPack) {
        this.animatedStickerPack = animatedStickerPack;
    }

    public boolean isWhitelisted() {
        return isWhitelisted;
    }

    public void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }

    @Override
    public String toString() {
        return "StickerPack{identifier='" + identifier + "', name='" + name + "', stickers=" + stickers.size() + "}";
    }
}
