package report;

import app.analytics.EventParams;
import app.analytics.EventTracker;

import java.util.List;

/**
 * Logs one event per loaded feed page: the feed name, the page's item count and the grid row the
 * page starts on (items already shown divided by the column count).
 */
public class FeedLoadReporter {

    public static void report(String feed, List<?> shown, List<?> loaded, int columns) {
        int shownCount = shown == null ? 0 : shown.size();
        int loadedCount = loaded == null ? 0 : loaded.size();
        EventTracker.sendEvent("Feed_Page_Load", EventParams.of("feed", feed)
                .put("count", String.valueOf(loadedCount))
                .put("row", String.valueOf(shownCount / Math.max(columns, 1))));
    }
}
