package com.bratelio.sticker.pojo;

import java.util.HashMap;
import java.util.Map;

/** Values a model carries in memory beside its JSON fields (where it came from and the like). */
public class Extras {
    private final Map<String, Object> values = new HashMap<>();

    public void putExtra(String key, Object value) {
        values.put(key, value);
    }

    public String getStringExtra(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtra(String key, T defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : (T) value;
    }
}
