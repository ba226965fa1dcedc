/*
 * Declares a string key/value store with plain and timed writes, lookup with a default, a presence
 * check and removal.
 */
package app.session;

public interface Store {
    boolean putTimed(String key, long timeout, String value);

    boolean contains(String key);

    void remove(String key);

    void put(Record record);

    String get(String key, String defaultValue);
}
