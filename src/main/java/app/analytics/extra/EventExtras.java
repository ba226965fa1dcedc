package app.analytics.extra;

import java.util.HashMap;

/**
 * The parameter map of an analytics event, filled in a chain and handed to
 * EventTracker.logEventWithParams. A null value is sent as an empty string.
 */
public class EventExtras extends HashMap<String, String> {

    public EventExtras setAction(String action) {
        return add("action", action);
    }

    public EventExtras add(String key, String value) {
        put(key, value == null ? "" : value);
        return this;
    }
}
