// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message's data payload and headers,
// read from the extras of the message intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** The data payload: every extra that is not a google./gcm. header. */
    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> d = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    d.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(d);
        }
        return data;
    }
}
