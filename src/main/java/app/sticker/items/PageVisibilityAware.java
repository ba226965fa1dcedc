package app.sticker.items;

import tabs.TabBaseFragment;

/**
 * A tab page (a TabBaseFragment, as the Home tab builds its pages) that the screen tells when
 * it is the shown page (setPageVisible, or setSelectedState) and what title to show. Pages hear of it by one of several names
 * (onPageVisibilityChanged, onVisibilityChanged, onUserVisibilityChanged, setListVisible,
 * setUserVisible); each hands on to the next, so a page overrides whichever it likes.
 */
public abstract class PageVisibilityAware extends TabBaseFragment {
    private boolean pageVisible;
    private String title;
    private String sourceName;

    public void setPageVisible(boolean visible) {
        pageVisible = visible;
        onPageVisibilityChanged(visible);
    }

    public void setSelectedState(boolean visible) {
        setPageVisible(visible);
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    public void onPageVisibilityChanged(boolean visible) {
        onVisibilityChanged(visible);
    }

    public void onVisibilityChanged(boolean visible) {
        onUserVisibilityChanged(visible);
    }

    public void onUserVisibilityChanged(boolean visible) {
        setListVisible(visible);
    }

    public void setListVisible(boolean visible) {
        setUserVisible(visible);
    }

    public void setUserVisible(boolean visible) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title set here, else the tab title (setTabTitle) its tab row shows. */
    public String getTitle() {
        return title != null ? title : super.getTitle();
    }

    /** The name the page's list requests and events go by (e.g. "from_artist_packs"). */
    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
