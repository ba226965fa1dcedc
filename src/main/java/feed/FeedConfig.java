package feed;

/**
 * The app's default lists, read through AdSession: the box packs' default stickers (IMAGE_URLS
 * animated, CLICK_URLS static: the placeholder stickers a new pack starts with), impressions and
 * extras (none configured), and the repository of pro products, which is ready only once a billing
 * connection has loaded them; the app has none, so it never is.
 */
public final class FeedConfig {
    public static final String[] IMAGE_URLS = helper.StickerPackRepository.defaultAnimatedStickers;
    public static final String[] CLICK_URLS = helper.StickerPackRepository.defaultStaticStickers;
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
