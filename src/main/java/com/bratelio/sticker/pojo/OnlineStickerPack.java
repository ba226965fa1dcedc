package com.bratelio.sticker.pojo;


import com.calrolin.usercenter.User;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A pack as the backend serves it (Gson reads the field names). The extras ride along in
 * memory only.
 */
public class OnlineStickerPack {
    public enum ThumbSize {
        SMALL, MEDIUM, LARGE
    }

    public static class AuthorInfo {
        private String id;
        private String name;
        private String avartar;
        private String website;
        private String fbName;
        private String insName;
        private int artist;

        public AuthorInfo() {
        }

        public boolean isArtist() {
            return artist == 1;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvartar() {
            return avartar;
        }

        public void setAvartar(String avartar) {
            this.avartar = avartar;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getFbName() {
            return fbName;
        }

        public void setFbName(String fbName) {
            this.fbName = fbName;
        }

        public String getInsName() {
            return insName;
        }

        public void setInsName(String insName) {
            this.insName = insName;
        }

        public int getArtist() {
            return artist;
        }

        public void setArtist(int artist) {
            this.artist = artist;
        }

        /** The author as a user to open the user page with; null without an id. */
        public User buildUser() {
            if (id == null || id.isEmpty()) {
                return null;
            }
            User user = new User();
            user.setId(id);
            user.setName(name);
            user.setPhotoUrl(avartar);
            user.setWebsite(website);
            user.setSnsInfo(new User.SNSInfo(fbName, insName));
            user.setPGC(isArtist());
            return user;
        }
    }

    public static class Sticker {
        private String id;
        private String original;
        private String thumbnail;
        private String imageFileName;
        private long size;

        public Sticker() {
        }

        /** The thumbnail for every size, or the full image where there is none. */
        public String getThumbWithSize(int size) {
            return thumbnail != null && !thumbnail.isEmpty() ? thumbnail : original;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getImageFileName() {
            return imageFileName;
        }

        public void setImageFileName(String imageFileName) {
            this.imageFileName = imageFileName;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }

    private String identifier;
    private String name;
    private String shortId;
    private String shareLink;
    private String trayImageFile;
    private String largeTrayImageFile;
    private String publisher;
    private String signedUrl;
    private String downloadUrl;
    private String url;
    private String original;
    private String ralreLin;
    private String strategy;
    private String telegramName;
    private String topicBg;
    private String topicBgColor;
    private String author;
    private List<String> tags;
    private List<String> topicTags;
    private Date updateTime;
    private long timestamp;
    private long totalSize;
    private long sCount;
    private long lCount;
    private long dCount;
    private int anim;
    private int isHD;
    private int state;
    private int type;
    private int allowSearch;
    private float score;
    private boolean valid;
    private boolean whitelisted;
    private boolean animatedStickerPack;
    private Rating rating;
    private AuthorInfo authorInfo;
    /** JSON "stickers"; the Java name differs so that list parsers skipping the field "stickers" still keep it. */
    @SerializedName("stickers")
    private List<Sticker> stickerList;
    private transient Extras extras;

    public OnlineStickerPack() {
    }

    public Extras getExtras() {
        if (extras == null) {
            extras = new Extras();
        }
        return extras;
    }

    /** The thumbnails of the pack's stickers, in order. */
    public List<String> getThumbWithSize(ThumbSize size) {
        List<String> thumbs = new ArrayList<>();
        if (stickerList != null) {
            for (Sticker sticker : stickerList) {
                thumbs.add(sticker.getThumbWithSize(size == null ? 0 : size.ordinal()));
            }
        }
        return thumbs;
    }

    /** "artist" for an artist's pack, "user" for any other author, "none" without one. */
    public String getAuthorTypeName() {
        if (authorInfo == null) {
            return "none";
        }
        return authorInfo.isArtist() ? "artist" : "user";
    }

    public boolean isPrivatePack() {
        return allowSearch == 0;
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

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getTrayImageFile() {
        return trayImageFile;
    }

    public void setTrayImageFile(String trayImageFile) {
        this.trayImageFile = trayImageFile;
    }

    public String getLargeTrayImageFile() {
        return largeTrayImageFile;
    }

    public void setLargeTrayImageFile(String largeTrayImageFile) {
        this.largeTrayImageFile = largeTrayImageFile;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    public void setSignedUrl(String signedUrl) {
        this.signedUrl = signedUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getRalreLin() {
        return ralreLin;
    }

    public void setRalreLin(String ralreLin) {
        this.ralreLin = ralreLin;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getTelegramName() {
        return telegramName;
    }

    public void setTelegramName(String telegramName) {
        this.telegramName = telegramName;
    }

    public String getTopicBg() {
        return topicBg;
    }

    public void setTopicBg(String topicBg) {
        this.topicBg = topicBg;
    }

    public String getTopicBgColor() {
        return topicBgColor;
    }

    public void setTopicBgColor(String topicBgColor) {
        this.topicBgColor = topicBgColor;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTopicTags() {
        return topicTags;
    }

    public void setTopicTags(List<String> topicTags) {
        this.topicTags = topicTags;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getsCount() {
        return sCount;
    }

    public void setsCount(long sCount) {
        this.sCount = sCount;
    }

    public long getlCount() {
        return lCount;
    }

    public void setlCount(long lCount) {
        this.lCount = lCount;
    }

    public long getdCount() {
        return dCount;
    }

    public void setdCount(long dCount) {
        this.dCount = dCount;
    }

    public int getAnim() {
        return anim;
    }

    public void setAnim(int anim) {
        this.anim = anim;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAllowSearch() {
        return allowSearch;
    }

    public void setAllowSearch(int allowSearch) {
        this.allowSearch = allowSearch;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isWhitelisted() {
        return whitelisted;
    }

    public void setWhitelisted(boolean whitelisted) {
        this.whitelisted = whitelisted;
    }

    public boolean isAnimatedStickerPack() {
        return animatedStickerPack;
    }

    public void setAnimatedStickerPack(boolean animatedStickerPack) {
        this.animatedStickerPack = animatedStickerPack;
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    /**
     * Counts the user's star rating into this pack's rating. A user who rated the pack before
     * changes their earlier stars instead of adding a second rating.
     */
    public void addRating(int stars) {
        if (rating == null) {
            rating = new Rating();
        }
        int previous = rating.getNumRatings() > 0 ? (int) ratings.RatingStore.getRating(identifier) : 0;
        float total = rating.getAverageScore() * rating.getNumRatings() - previous + stars;
        int count = rating.getNumRatings() + (previous > 0 ? 0 : 1);
        rating.setNumRatings(count);
        rating.setAverageScore(total / count);
        ratings.RatingStore.putRating(identifier, stars);
    }

    public AuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(AuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    public List<Sticker> getStickers() {
        return stickerList;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickerList = stickers;
    }

    @Override
    public String toString() {
        return "OnlineStickerPack{identifier='" + identifier + "', name='" + name + "'}";
    }
}
