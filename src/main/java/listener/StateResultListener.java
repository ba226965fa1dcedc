package listener;

/** Told whether a user sync reached the server. */
public interface StateResultListener {
    void onResult(boolean success);
}
