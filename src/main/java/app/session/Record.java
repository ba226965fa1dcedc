/*
 * Holds one key/value string pair in public fields; only classes in app.session can construct it.
 */
package app.session;

public class Record {
    public String key;
    public String value;

    Record() {

    }
}
