package navigation;

/**
 * A page that can be sent to one of its parts by a key (a sub tab, a route) from its host.
 * Pages override what they support; the rest does nothing. A host calls navigate, which reaches
 * the page's selectTabByKey (its sub tabs) and onNavigate (its routes).
 */
public interface Navigable {
    default void navigate(String key) {
        selectTabByKey(key);
        onNavigate(key);
    }

    default void selectTabByKey(String tabKey) {
    }

    default void onTabSelected(String from) {
    }

    default void onNavigate(String route) {
    }

    default void setListVisible(boolean visibleToUser) {
    }
}
