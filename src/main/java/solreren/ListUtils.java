package solreren;

import java.util.List;

/** Checks on lists handed over by other code. */
public final class ListUtils {
    private ListUtils() {
    }

    /** True when the list is there and holds no null element. */
    public static boolean validate(List<?> list) {
        if (list == null) {
            return false;
        }
        for (Object o : list) {
            if (o == null) {
                return false;
            }
        }
        return true;
    }
}
