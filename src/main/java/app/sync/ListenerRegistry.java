package app.sync;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.key.CompositeKey;

public final class ListenerRegistry {
    private Map<String, Set<Listener>> listeners;
    private Map<String, String> lastValues;

    public ListenerRegistry() {
        this.listeners = new HashMap<>();
        this.lastValues = new HashMap<>();
    }

    /**
     * Listeners are matched by key.toString(), so keys with equal strings share listeners.
     */
    public void notifyListeners(Context context, CompositeKey key, String value) {
        String keyString = key.toString();
        // Listeners run while the map lock is held, so a slow listener blocks other notifications.
        synchronized (listeners) {
            // The latest value is kept even when no listener is registered for the key.
            lastValues.put(keyString, value);
            Set<Listener> keyListeners = listeners.get(keyString);
            if (keyListeners != null) {
                for (Listener listener : keyListeners) {
                    listener.onChanged(context, key, value);
                }
            }
        }
    }

    public interface Listener {
        void onChanged(Context context, CompositeKey key, String value);
    }
}
