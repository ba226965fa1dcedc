package kh;

import android.os.Bundle;

/**
 * The payload of a notification message as PackLoader received it: the message extras,
 * read by key ("style", "gcm.notification.image", ...).
 */
public class NotificationData {
    private final Bundle bundle;

    public NotificationData(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getString(String key) {
        String value = bundle.getString(key);
        if (value == null && key.startsWith("gcm.notification.")) {
            // FCM sends the notification keys in the short "gcm.n." form as well.
            value = bundle.getString("gcm.n." + key.substring("gcm.notification.".length()));
        }
        return value;
    }

    /** The value of key as a number, or null when absent or not a number. */
    public Integer getInteger(String key) {
        String value = getString(key);
        if (value == null) return null;
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Bundle getBundle() {
        return bundle;
    }
}
