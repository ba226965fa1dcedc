/*
 * Builds a string key from a key and an optional tag as key#tag; a null or empty tag leaves the
 * key alone.
 */
package app.key;

import android.text.TextUtils;

public class CompositeKey {
    private String key;
    private String tag = "";

    public CompositeKey(String key) {
        this.key = key;
    }

    public CompositeKey(String key, String tag) {
        this.key = key;
        this.tag = TextUtils.isEmpty(tag) ? "" : tag;
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(tag) ? key : key + "#" + tag;
    }
}
