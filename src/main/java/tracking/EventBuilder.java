package tracking;

import android.app.Activity;

import java.util.HashMap;
import java.util.Locale;

/**
 * Builds the parameter map of an analytics event (see EventTracker.logEventWithParams).
 * Values are sent as text; a null value is sent as an empty string.
 */
public class EventBuilder {
    private final HashMap<String, String> params = new HashMap<>();

    private EventBuilder() {
    }

    public static Builder create() {
        return new Builder();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder instance() {
        return new Builder();
    }

    /**
     * Starts with the screen the event comes from under "page".
     */
    public static Builder fromActivity(Activity activity) {
        return new Builder().put("page", activity == null ? null : activity.getClass().getSimpleName());
    }

    public static HashMap<String, String> single(String key, Object value) {
        return new Builder().put(key, value).build();
    }

    public static HashMap<String, String> of(String key, Object value) {
        return single(key, value);
    }

    public static String of(long value) {
        return String.valueOf(value);
    }

    /**
     * Milliseconds as seconds with one decimal, e.g. 1530 gives "1.5".
     */
    public static String formatDuration(long millis) {
        return String.format(Locale.US, "%.1f", millis / 1000.0);
    }

    public static String formatTimeUsed(long millis) {
        return formatDuration(millis);
    }

    public Builder put(String key, Object value) {
        if (key != null) {
            params.put(key, value == null ? "" : String.valueOf(value));
        }
        return (Builder) this;
    }

    public Builder add(String key, Object value) {
        return put(key, value);
    }

    public Builder param(String key, Object value) {
        return put(key, value);
    }

    public Builder addParam(String key, Object value) {
        return put(key, value);
    }

    public HashMap<String, String> build() {
        return new HashMap<>(params);
    }

    public static final class Builder extends EventBuilder {
        private Builder() {
        }
    }
}
