package entity;

/** The recommend row at the end of the local sticker picker's list, hidden or loading. */
public class RecommendItem implements StickerListItem {
    private boolean gone;
    private boolean loading;

    public void setGone(boolean gone) {
        this.gone = gone;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
