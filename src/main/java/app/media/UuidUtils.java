package app.media;

import java.util.UUID;

/**
 * Uuid utils.
 */
public class UuidUtils {

    /**
     * Random uuid without dash.
     *
     * @return the string
     */
    public static String randomUuidNoDash() {
        // Removes the four dashes from the 36-character form, leaving 32 hex characters.
        final String uuid = randomUuid();
        return uuid.replace("-", "");
    }

    /**
     * Random uuid.
     *
     * @return the string
     */
    public static String randomUuid() {
        final UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
