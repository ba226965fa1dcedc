package com.bratelio.sticker.pojo;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One sticker of a pack on the device, in the pack's contents the way WhatsApp reads it:
 * "image_file" and "emojis". The size and the extras are not written.
 */
public class Sticker implements Comparable<Sticker> {
    private String imageFileName;
    private List<String> emojis;
    private long size;
    private transient Extras extras;

    public Sticker(String imageFileName) {
        this(imageFileName, null);
    }

    public Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis == null ? new ArrayList<>() : new ArrayList<>(emojis);
    }

    public Extras getExtras() {
        if (extras == null) {
            extras = new Extras();
        }
        return extras;
    }

    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("image_file", imageFileName);
        json.put("emojis", new JSONArray(emojis));
        return json;
    }

    public static Sticker fromJson(JSONObject json) {
        List<String> emojis = new ArrayList<>();
        JSONArray array = json.optJSONArray("emojis");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                emojis.add(array.optString(i));
            }
        }
        return new Sticker(json.optString("image_file"), emojis);
    }

    /** Stickers sort by image file name. */
    @Override
    public int compareTo(Sticker other) {
        String a = imageFileName == null ? "" : imageFileName;
        String b = other.imageFileName == null ? "" : other.imageFileName;
        return a.compareTo(b);
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public List<String> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<String> emojis) {
        this.emojis = emojis;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "Sticker{imageFileName='" + imageFileName + "', emojis=" + emojis + ", size=" + size + "}";
    }
}
