package navigation;

/**
 * A page that can be sent to one of its parts by a key (a sub tab, a route) from its host.
 * Pages override what they support; the rest does nothing.
 */
public interface Navigable {
    default void navigate(String key) {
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
