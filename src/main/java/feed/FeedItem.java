package feed;

import com.bratelio.sticker.pojo.Extras;

/**
 * One row of a feed list: its data and its view type. Items name their view type by one of
 * several methods (typeId, getViewType, getItemType, getTypeId); getType answers with whichever
 * an item overrides, else a number made from the item's class.
 */
public class FeedItem<T> {
    private T data;
    private Extras extras;

    public FeedItem(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public T getItem() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The view type the adapters use. */
    public int getType() {
        return typeId();
    }

    public int typeId() {
        return getViewType();
    }

    public int getViewType() {
        return getItemType();
    }

    public int getItemType() {
        return getTypeId();
    }

    public int getTypeId() {
        return getClass().getName().hashCode();
    }

    public void putExtra(String key, Object value) {
        if (extras == null) {
            extras = new Extras();
        }
        extras.putExtra(key, value);
    }

    public boolean getBooleanExtra(String key, boolean defaultValue) {
        return extras == null ? defaultValue : extras.getExtra(key, defaultValue);
    }
}
