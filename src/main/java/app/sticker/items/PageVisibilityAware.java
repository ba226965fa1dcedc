package app.sticker.items;

import base.BaseFragment;

/**
 * A fragment shown as one page of a pager: the host calls {@link #setPageVisible(boolean)} when
 * the selected page changes, and each change reaches the visibility hooks.
 */
public class PageVisibilityAware extends BaseFragment {

    private boolean pageVisible;

    /** Called by the host for every page when the selection changes. */
    public void setPageVisible(boolean visible) {
        if (pageVisible == visible) {
            return;
        }
        pageVisible = visible;
        onPageVisibilityChanged(visible);
        onVisibilityChanged(visible);
        onUserVisibilityChanged(visible);
        setUserVisible(visible);
    }

    /** Whether this is the page the user sees. */
    public boolean isPageVisible() {
        return pageVisible;
    }

    protected void onPageVisibilityChanged(boolean visible) {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    protected void onUserVisibilityChanged(boolean visible) {
    }

    protected void setUserVisible(boolean visible) {
    }
}
