package feed;

/**
 * The feed's outside URL lists (images, clicks, impressions, extras; none are configured in this
 * app) and the repository of pro products, which is ready only once a billing connection has
 * loaded them; the app has none, so it never is.
 */
public final class FeedConfig {
    public static final String[] IMAGE_URLS = new String[0];
    public static final String[] CLICK_URLS = new String[0];
    public static final String[] IMPRESSION_URLS = new String[0];
    public static final String[] EXTRA_URLS = new String[0];

    public static final Repository REPOSITORY = new Repository();

    private FeedConfig() {
    }

    public static final class Repository {
        public boolean isReady() {
            return false;
        }
    }
}
