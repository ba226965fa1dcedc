package helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker id arrays.
 */
public class StickerArrays {

    /** The ids without the null entries, in order; an empty array for null. */
    public static String[] filterNonNull(String[] ids) {
        List<String> result = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                if (id != null) {
                    result.add(id);
                }
            }
        }
        return result.toArray(new String[0]);
    }
}
