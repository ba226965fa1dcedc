package app.sticker.items;

import com.calrolin.usercenter.User;

import feed.FeedItem;

/** A user row of the message detail list: the user's id, and the user once fetched. */
public class DefaultMaterials extends FeedItem<User> {
    private static final int TYPE = "Feed.Msg.User".hashCode();

    private final String userId;
    private boolean loaded;

    public DefaultMaterials(String userId) {
        super(null);
        this.userId = userId;
    }

    public static boolean isItemType(int type) {
        return type == TYPE;
    }

    @Override
    public int getTypeId() {
        return TYPE;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setUser(User user) {
        setData(user);
    }
}
