package ratings;

import app.session.Prefs;

/**
 * The star rating the user gave each pack (0 = not rated), kept in Prefs by pack id so the
 * detail page shows it again.
 */
public class RatingStore {
    private static final String KEY_PREFIX = "pack_rating_";

    public static float getRating(String packId) {
        return Prefs.getInstance().getInt(KEY_PREFIX + packId, 0);
    }

    public static void putRating(String packId, int rating) {
        Prefs.getInstance().putInt(KEY_PREFIX + packId, rating);
    }
}
