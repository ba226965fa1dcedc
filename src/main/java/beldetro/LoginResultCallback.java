package beldetro;

import androidx.annotation.NonNull;

/**
 * The login sheet's callback in the forms its callers override: the sheet's tag (onName) goes to
 * onLoginResult / onLoginType / onResult, its signed-in flag (onFlag) to onLoginResult / onResult,
 * and its step (onCount: 1 started, 2 anonymous, 3 personal) to onLoginStep / onLoginState /
 * onAction. Override only what is needed.
 */
public abstract class LoginResultCallback implements ResultCallback {

    @Override
    public void onName(@NonNull String tag) {
        onLoginResult(tag);
        onLoginType(tag);
        onResult(tag);
    }

    @Override
    public void onFlag(boolean signedIn) {
        onLoginResult(signedIn);
        onResult(signedIn);
    }

    @Override
    public void onCount(int step) {
        onLoginStep(step);
        onLoginState(step);
        onAction(step);
    }

    public void onLoginResult(@NonNull String tag) {
    }

    public void onLoginType(@NonNull String tag) {
    }

    public void onResult(@NonNull String tag) {
    }

    public void onLoginResult(boolean signedIn) {
    }

    public void onResult(boolean signedIn) {
    }

    public void onLoginStep(int step) {
    }

    public void onLoginState(int step) {
    }

    public void onAction(int step) {
    }
}
