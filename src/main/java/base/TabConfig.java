package base;

import com.lokiai.facetoon.R;

/**
 * The main screen's tabs, in the order of the bottom bar. The maker sits at index 4, where the
 * main screen looks up its new-sticker hint.
 */
public final class TabConfig {
    public static final int[] MAIN_TAB_IDS = {
            R.id.style_content,
            R.id.group_content,
            R.id.search_content,
            R.id.notification_content,
            R.id.maker_content,
            R.id.mine_content
    };

    private TabConfig() {
    }
}
