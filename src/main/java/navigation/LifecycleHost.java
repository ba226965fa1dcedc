package navigation;

/**
 * A page hosting child pages, told by its host where it was opened from and what it should show.
 * Pages override what they support; the rest does nothing.
 */
public interface LifecycleHost {
    default void setPortal(String portal) {
    }

    default void setTitle(String title) {
    }

    default void setPageVisible(boolean visible) {
    }

    default void applyFilterKey(String key) {
    }

    default void onKeywordChanged(String keyword) {
    }

    default void onPageIdRequested(String pageId) {
    }
}
