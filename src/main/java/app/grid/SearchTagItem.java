package app.grid;

import java.io.Serializable;

/**
 * A message to the user about their upload (pushType 0 a sticker, 1 a pack): its counts when it
 * came, its text and picture, and when it was shown (time, also its sort key).
 */
public class SearchTagItem implements Serializable {
    /** How often the upload was downloaded, liked and shared. */
    public static class Counts implements Serializable {
        private int downloads;
        private int likes;
        private int shares;

        public int getDownloads() {
            return downloads;
        }

        public void setDownloads(int downloads) {
            this.downloads = downloads;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getShares() {
            return shares;
        }

        public void setShares(int shares) {
            this.shares = shares;
        }
    }

    private String id;
    private int type;
    private int pushType;
    private String cover;
    private String title;
    private String content;
    private long time;
    private Counts data;

    public String getImageUrl() {
        return cover;
    }

    public long sortKey() {
        return time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Counts getData() {
        return data;
    }

    public void setData(Counts data) {
        this.data = data;
    }
}
