package com.bratelio.sticker.pojo;

import sticker.StickerInfo;

import android.net.Uri;

import app.ads.bridge.SdSpreadHelper;
import app.sticker.api.OnlineStickerApi.StickerOperation;

import org.json.JSONException;
import org.json.JSONObject;

import com.bratelio.sticker.moudle.maker.StickerTemplate;
import com.calrolin.common.data.JsonModels;

import java.util.Date;
import java.util.List;

/**
 * A sticker as the backend serves it (Gson and OnlineStickerAdapter read the field names).
 * The extras ride along in memory only.
 */
public class OnlineSticker extends JsonModels implements StickerInfo {
    /** Thumbnail sizes in pixels (a thumbnail file carries "_<size>x<size>" in its name). */
    public enum ThumbSize {
        SMALL(128), MEDIUM(256), LARGE(512);

        private final int size;

        ThumbSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

    public String id;
    public String shortId;
    public Date updateTime;
    public long createTime;
    public String textField;
    public String cover;
    public String signedUrl;
    public String portal;
    public String original;
    public String authorName;
    public String authorId;
    public String authorAvatar;
    public String author;
    public String area;
    public String thumbnail;
    public List<String> tags;
    public String info;
    public String styleId;
    public String ralreLin;
    public long size;
    public int isTemplate;
    public int isFeature;
    public int isHD;
    public int state;
    public boolean valid;
    public int anim;
    public int isTg;
    public long cCount;
    public long lCount;
    public long sCount;
    public long rCount;
    public long dCount;
    public long bCount;
    public List<String> emojis;
    public float score;
    public String styleContent;
    public List<String> aiTags;
    public long favor;
    public long contentLang;
    public String shareLink;
    public String templateId;
    public String classification;
    public String fullText;
    public int isDelete;
    public long thumbup;
    public int allowSearch;
    public int vipLevel;
    public int diyFlag;
    public int artist;

    private transient Extras extras;

    public OnlineSticker() {
    }

    public Extras getExtras() {
        if (extras == null) {
            extras = new Extras();
        }
        return extras;
    }

    /** The full image; LARGE asks for it, the other sizes take the thumbnail where there is one. */
    public String getThumbWithSize(ThumbSize size) {
        if (size == ThumbSize.LARGE && original != null && !original.isEmpty()) {
            return original;
        }
        return thumbnail != null && !thumbnail.isEmpty() ? thumbnail : original;
    }

    public String getUrl() {
        return original;
    }

    public boolean isArtist() {
        return artist == 1;
    }

    /** The maker template the sticker was made with (its styleContent), or null. */
    public StickerTemplate getStickerTemplate() {
        return createModel(styleContent, StickerTemplate.class);
    }

    /**
     * Counts an operation on this copy of the sticker (its shown download, like, share, report,
     * bookmark, favor and thumb-up counts); "by" tells who did it and is not stored.
     */
    public void operate(StickerOperation operation, String by) {
        if (operation == null) return;
        switch (operation) {
            case DOWNLOAD: dCount++; break;
            case LIKE: lCount++; break;
            case SHARE: sCount++; break;
            case REPORT: rCount++; break;
            case BOOKMARK: bCount++; break;
            case FAVOR: favor++; break;
            case THUMBUP: thumbup++; break;
            default: break;
        }
    }

    /** The detail page's spread rule that this sticker's fields match, or null. */
    public SdSpreadHelper.SpreadInfo getSdSpreadInfo() {
        try {
            return SdSpreadHelper.parseSpreadInfo(new JSONObject(model2Json(this)));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Stickers kept out of search are the owner's private ones. */
    public boolean isPrivateSticker() {
        return allowSearch == 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTextField() {
        return textField;
    }

    public void setTextField(String textField) {
        this.textField = textField;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    public void setSignedUrl(String signedUrl) {
        this.signedUrl = signedUrl;
    }

    public String getPortal() {
        return portal;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getRalreLin() {
        return ralreLin;
    }

    public void setRalreLin(String ralreLin) {
        this.ralreLin = ralreLin;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getIsTemplate() {
        return isTemplate;
    }

    public void setIsTemplate(int isTemplate) {
        this.isTemplate = isTemplate;
    }

    public int getIsFeature() {
        return isFeature;
    }

    public void setIsFeature(int isFeature) {
        this.isFeature = isFeature;
    }

    public int getIsHD() {
        return isHD;
    }

    public void setIsHD(int isHD) {
        this.isHD = isHD;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getAnim() {
        return anim;
    }

    public void setAnim(int anim) {
        this.anim = anim;
    }

    public int getIsTg() {
        return isTg;
    }

    public void setIsTg(int isTg) {
        this.isTg = isTg;
    }

    public long getcCount() {
        return cCount;
    }

    public void setcCount(long cCount) {
        this.cCount = cCount;
    }

    public long getlCount() {
        return lCount;
    }

    public void setlCount(long lCount) {
        this.lCount = lCount;
    }

    public long getsCount() {
        return sCount;
    }

    public void setsCount(long sCount) {
        this.sCount = sCount;
    }

    public long getrCount() {
        return rCount;
    }

    public void setrCount(long rCount) {
        this.rCount = rCount;
    }

    public long getdCount() {
        return dCount;
    }

    public void setdCount(long dCount) {
        this.dCount = dCount;
    }

    public long getbCount() {
        return bCount;
    }

    public void setbCount(long bCount) {
        this.bCount = bCount;
    }

    public List<String> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<String> emojis) {
        this.emojis = emojis;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getStyleContent() {
        return styleContent;
    }

    public void setStyleContent(String styleContent) {
        this.styleContent = styleContent;
    }

    public List<String> getAiTags() {
        return aiTags;
    }

    public void setAiTags(List<String> aiTags) {
        this.aiTags = aiTags;
    }

    public long getFavor() {
        return favor;
    }

    public void setFavor(long favor) {
        this.favor = favor;
    }

    public long getContentLang() {
        return contentLang;
    }

    public void setContentLang(long contentLang) {
        this.contentLang = contentLang;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public long getThumbup() {
        return thumbup;
    }

    public void setThumbup(long thumbup) {
        this.thumbup = thumbup;
    }

    public int getAllowSearch() {
        return allowSearch;
    }

    public void setAllowSearch(int allowSearch) {
        this.allowSearch = allowSearch;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getDiyFlag() {
        return diyFlag;
    }

    public void setDiyFlag(int diyFlag) {
        this.diyFlag = diyFlag;
    }

    public int getArtist() {
        return artist;
    }

    public void setArtist(int artist) {
        this.artist = artist;
    }

    /** Author type for analytics: "none" without an author, else "artist" or "user". */
    public String getAuthorTypeName() {
        if (authorId == null || authorId.isEmpty()) {
            return "none";
        }
        return artist == 1 ? "artist" : "user";
    }

    @Override
    public String toString() {
        return "OnlineSticker{id='" + id + "', shortId='" + shortId + "', original='" + original + "'}";
    }

    @Override
    public Uri generateStickerUri() {
        return Uri.parse(original == null ? "" : original);
    }

    @Override
    public Uri generateSecondUri() {
        return Uri.parse(getThumbWithSize(ThumbSize.MEDIUM) == null ? "" : getThumbWithSize(ThumbSize.MEDIUM));
    }

    @Override
    public String generateStickerId() {
        return id;
    }

    @Override
    public String generateShortId() {
        return shortId;
    }

    @Override
    public String generateAuthName() {
        return authorName;
    }

    @Override
    public long generateCreateTime() {
        return updateTime != null ? updateTime.getTime() : createTime;
    }

    @Override
    public boolean isHdSticker() {
        return isHD == 1;
    }

    @Override
    public boolean isTemplateSticker() {
        return isTemplate != 0;
    }
}
