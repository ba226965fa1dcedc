package app.callback;

import androidx.annotation.NonNull;

/** Receives the tag a login or profile dialog ends with ("UPDATE_USER_INFO", "LOGIN_RETURN_MINE_TAG"...). */
public interface ResultListener {
    void onResult(@NonNull String resultTag);
}
