package adapter;

import feed.FeedItem;

/**
 * The header or footer row of a feed list: its view type and the footer's loading status
 * (0 idle, 1 more to load, 2 loading, 3 failed, 4 no more, 5 empty). A status is handled once
 * the footer has shown it, until the status changes.
 */
public class ItemFilter extends FeedItem<Integer> {
    private final int type;
    private int status;
    private int handledStatus = -1;

    public ItemFilter(int type) {
        super(type);
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        if (status != this.status) {
            handledStatus = -1;
        }
        this.status = status;
    }

    public int getHandledStatus() {
        return handledStatus;
    }

    public void markHandled() {
        handledStatus = status;
    }

    public boolean hasMore() {
        return status != 4;
    }

    public void setHasMore(boolean hasMore) {
        setStatus(hasMore ? 1 : 4);
    }
}
