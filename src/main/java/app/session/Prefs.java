package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import core.AppContext;

/**
 * The app's persistent settings, kept as strings in one SharedPreferences file through a
 * Session's Store. Numbers and booleans are read back by parsing; arrays and sets are JSON arrays
 * of strings (a plain value reads back as a one-element array). A value put with an expiry is
 * gone once its time has passed; later plain writes to the key keep that deadline, so a counter
 * put on a timer starts again from nothing when the timer ends.
 */
public class Prefs {
    private static final String FILE_NAME = "prefs";
    private static final String EXPIRY_PREFIX = "expire_at:";

    public static final Prefs instance = new Prefs();
    public static final Prefs store = instance;
    public static final Prefs prefs = instance;

    private final Session session = new Session.SessionBuilder()
            .setKey(FILE_NAME)
            .setStore(new PrefsStore(FILE_NAME))
            .build();

    private Prefs() {
    }

    public static Prefs getInstance() {
        return instance;
    }

    public static Prefs get() {
        return instance;
    }

    public static Prefs instance() {
        return instance;
    }

    public static Prefs prefs() {
        return instance;
    }

    public static Prefs getPrefs() {
        return instance;
    }

    public static Prefs store() {
        return instance;
    }

    public static Prefs getStore() {
        return instance;
    }

    private Store s() {
        return session.getStore();
    }

    // ---- plain values ----

    public String getString(String key) {
        return s().get(key, null);
    }

    public String getString(String key, String defaultValue) {
        return s().get(key, defaultValue);
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return s().get(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = s().get(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return (int) getLong(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        String value = s().get(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getCount(String key) {
        return getLong(key, 0L);
    }

    public long getCount(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public long getCounter(String key) {
        return getLong(key, 0L);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        Record record = new Record();
        record.key = key;
        record.value = String.valueOf(value);
        s().put(record);
    }

    /**
     * Stores the values as an array.
     */
    public void put(String key, Object... values) {
        put(key, toJson(values == null ? new ArrayList<>() : Arrays.asList(values)));
    }

    public void putString(String key, String value) {
        put(key, (Object) value);
    }

    public void putInt(String key, int value) {
        put(key, (Object) value);
    }

    public void putLong(String key, long value) {
        put(key, (Object) value);
    }

    public void putLong(String key, long timeout, Object value) {
        putWithExpiry(key, timeout, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, (Object) value);
    }

    /**
     * The value is gone timeout milliseconds from now.
     */
    public boolean putWithExpiry(String key, long timeout, Object value) {
        return s().putTimed(key, timeout, String.valueOf(value));
    }

    public boolean putTimed(String key, long timeout, Object value) {
        return putWithExpiry(key, timeout, value);
    }

    public void remove(String key) {
        s().remove(key);
    }

    public boolean contains(String key) {
        return s().contains(key);
    }

    public boolean hasKey(String key) {
        return s().contains(key);
    }

    // ---- counters ----

    public synchronized long increase(String key, long startValue) {
        long value = getLong(key, startValue) + 1;
        put(key, (Object) value);
        return value;
    }

    public int increase(String key) {
        return (int) increase(key, 0L);
    }

    public int increment(String key) {
        return (int) increase(key, 0L);
    }

    public int increaseCount(String key) {
        return (int) increase(key, 0L);
    }

    public int increaseCounter(String key) {
        return (int) increase(key, 0L);
    }

    public void reset(String key) {
        put(key, (Object) 0L);
    }

    // ---- arrays (duplicates kept) and sets (each value once) ----

    public String[] getArray(String key) {
        return readList(key).toArray(new String[0]);
    }

    public String[] getStringArray(String key) {
        return getArray(key);
    }

    public void putArray(String key, Object[] values) {
        put(key, values);
    }

    public void setArray(String key, Object[] values) {
        put(key, values);
    }

    public void putStringArray(String key, String[] values) {
        put(key, (Object[]) values);
    }

    public synchronized void add(String key, String... values) {
        List<String> list = readList(key);
        list.addAll(Arrays.asList(values));
        put(key, toJson(list));
    }

    public void appendTo(String key, String value) {
        add(key, value);
    }

    public void appendTo(String key, Collection<String> values) {
        add(key, values.toArray(new String[0]));
    }

    public void addToArray(String key, String value) {
        add(key, value);
    }

    public void appendToArray(String key, String value) {
        add(key, value);
    }

    public void appendValue(String key, String value) {
        add(key, value);
    }

    public void addString(String key, String value) {
        add(key, value);
    }

    public void addItem(String key, String value) {
        add(key, value);
    }

    public void addToStringArray(String key, String value) {
        add(key, value);
    }

    public synchronized void addToSet(String key, String value) {
        List<String> list = readList(key);
        if (!list.contains(value)) {
            list.add(value);
            put(key, toJson(list));
        }
    }

    public void addValue(String key, String value) {
        addToSet(key, value);
    }

    /**
     * Removes every copy of the value.
     */
    public synchronized void removeFromSet(String key, String value) {
        List<String> list = readList(key);
        if (list.removeAll(Arrays.asList(value))) {
            put(key, toJson(list));
        }
    }

    public void removeItem(String key, String value) {
        removeFromSet(key, value);
    }

    public void removeFromArray(String key, String value) {
        removeFromSet(key, value);
    }

    public void removeFromStringArray(String key, String value) {
        removeFromSet(key, value);
    }

    public boolean contains(String key, String value) {
        return readList(key).contains(value);
    }

    public boolean containsInSet(String key, String value) {
        return contains(key, value);
    }

    public boolean containsValue(String key, String value) {
        return contains(key, value);
    }

    public boolean hasValue(String key, String value) {
        return contains(key, value);
    }

    private List<String> readList(String key) {
        List<String> list = new ArrayList<>();
        String raw = s().get(key, null);
        if (raw == null || raw.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            list.add(raw);
        }
        return list;
    }

    private static String toJson(Collection<?> values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(String.valueOf(value));
        }
        return array.toString();
    }

    /**
     * A Store over one SharedPreferences file. A timed entry keeps its deadline beside it.
     */
    private static class PrefsStore implements Store {
        private final String name;
        private SharedPreferences sp;

        PrefsStore(String name) {
            this.name = name;
        }

        private synchronized SharedPreferences sp() {
            if (sp == null) {
                sp = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            }
            return sp;
        }

        private boolean expired(String key) {
            long at = sp().getLong(EXPIRY_PREFIX + key, 0L);
            if (at > 0 && System.currentTimeMillis() >= at) {
                remove(key);
                return true;
            }
            return false;
        }

        @Override
        public boolean putTimed(String key, long timeout, String value) {
            long now = System.currentTimeMillis();
            long at = timeout > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + timeout;
            return sp().edit()
                    .putString(key, value)
                    .putLong(EXPIRY_PREFIX + key, at)
                    .commit();
        }

        @Override
        public boolean contains(String key) {
            return !expired(key) && sp().contains(key);
        }

        @Override
        public void remove(String key) {
            sp().edit().remove(key).remove(EXPIRY_PREFIX + key).apply();
        }

        @Override
        public void put(Record record) {
            expired(record.key);
            sp().edit().putString(record.key, record.value).apply();
        }

        @Override
        public String get(String key, String defaultValue) {
            if (expired(key)) {
                return defaultValue;
            }
            return sp().getString(key, defaultValue);
        }
    }
}
