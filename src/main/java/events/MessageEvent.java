package events;

import java.util.HashMap;
import java.util.Map;

/**
 * An event on the bus: a code saying what happened, a text and optional extras.
 */
public class MessageEvent {
    public final int code;
    public final int type;
    private final String data;
    private final Map<String, Object> extras = new HashMap<>();

    public MessageEvent(int code, String data) {
        this.code = code;
        this.type = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return code;
    }

    public int getAction() {
        return code;
    }

    public String getData() {
        return data;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public MessageEvent putExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "MessageEvent{code=" + code + ", data=" + data + "}";
    }
}
