/*
 * Receives the login dialog's result string and passes it, together with the UserInfoTask that
 * opened the dialog, to a LoginReturnTask through ThreadUtils.runOnUi.
 */
package app.sticker.online;

import androidx.annotation.NonNull;

import com.calrolin.common.utils.ThreadUtils;

import beldetro.LoginResultCallback;

class LoginCallback extends LoginResultCallback {
    final UserInfoTask userInfoTask;

    LoginCallback(UserInfoTask userInfoTask) {
        this.userInfoTask = userInfoTask;
    }

    @Override
    public void onResult(@NonNull String result) {
        ThreadUtils.runOnUi(new LoginReturnTask(this, result), 0L, 0L);
    }

}
