package local;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A pack of WhatsApp's own stickers, as the importer groups them (up to 30 a pack). */
public class LocalPack {
    private String id;
    private String name;
    private String srcId;
    private String publisher;
    private String gpLink;
    private String iosLink;
    private long size;
    private long timestamp;
    private List<LocalSticker> stickers = new ArrayList<>();

    public LocalPack() {
    }

    /** A pack named after the pack of its first sticker; index counts the packs made before it. */
    public LocalPack(LocalSticker first, int index) {
        this.name = first.getPackName() == null || first.getPackName().isEmpty() ? "WhatsApp " + (index + 1) : first.getPackName();
        this.srcId = first.getPackId();
        this.publisher = first.getPackPublisher();
        this.gpLink = first.getGpLink();
        this.iosLink = first.getIosLink();
    }

    public void addSticker(LocalSticker sticker, JSONObject json) {
        stickers.add(sticker);
        size += sticker.getFileSize();
    }

    public List<LocalSticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<LocalSticker> stickers) {
        this.stickers = stickers == null ? new ArrayList<>() : stickers;
    }

    /** The stickers as a JSON array, the way the pack table keeps them. */
    public String getStickersJson() {
        JSONArray array = new JSONArray();
        for (LocalSticker sticker : stickers) {
            try {
                array.put(sticker.toJson());
            } catch (Exception ignored) {
            }
        }
        return array.toString();
    }

    public String getIdentifier() {
        return id;
    }

    public String getAuthor() {
        return publisher;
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

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
