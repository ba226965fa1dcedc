package tags;

import app.session.Prefs;

/**
 * The tags the user has given their packs, each kept once.
 */
public class TagHistory {
    private static final String KEY = "pack_tag_history";

    public static void add(String tag) {
        Prefs.getInstance().addToSet(KEY, tag);
    }
}
