package local;

import org.json.JSONObject;

/**
 * A sticker of WhatsApp's own sticker store as the importer reads it, with the pack it came in;
 * its JSON uses the WASticker table's column names.
 */
public class LocalSticker {
    private String name;
    private String packId;
    private String packName;
    private String packPublisher;
    private String gpLink;
    private String iosLink;
    private String path;
    private long fileSize;
    private long timestamp;

    /** The sticker of the JSON object, or null where it has no path or is not JSON. */
    public static LocalSticker fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            LocalSticker sticker = new LocalSticker();
            sticker.path = o.optString("path", null);
            if (sticker.path == null || sticker.path.isEmpty()) {
                return null;
            }
            sticker.name = o.optString("name", new java.io.File(sticker.path).getName());
            sticker.packId = o.optString("pack_id", null);
            sticker.packName = o.optString("pack_name", null);
            sticker.packPublisher = o.optString("pack_publisher", null);
            sticker.gpLink = o.optString("gp_link", null);
            sticker.iosLink = o.optString("ios_link", null);
            sticker.fileSize = o.optLong("file_size");
            sticker.timestamp = o.optLong("timestamp");
            return sticker;
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject toJson() throws Exception {
        return new JSONObject().put("name", name).put("pack_id", packId).put("pack_name", packName)
                .put("pack_publisher", packPublisher).put("gp_link", gpLink).put("ios_link", iosLink)
                .put("path", path).put("file_size", fileSize).put("timestamp", timestamp);
    }

    public String getId() {
        return name;
    }

    public String getThumbnail() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackPublisher() {
        return packPublisher;
    }

    public void setPackPublisher(String packPublisher) {
        this.packPublisher = packPublisher;
    }

    public String getGpLink() {
        return gpLink;
    }

    public void setGpLink(String gpLink) {
        this.gpLink = gpLink;
    }

    public String getIosLink() {
        return iosLink;
    }

    public void setIosLink(String iosLink) {
        this.iosLink = iosLink;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
