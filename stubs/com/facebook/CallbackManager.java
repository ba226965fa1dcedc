// Stand-in for the Facebook SDK (not served in a form that runs without Facebook servers): login: the holder of login result callbacks (the app keeps one as
// a field; no Facebook login happens on this machine).
package com.facebook;

public interface CallbackManager {
    /** Passes an activity result on to the login callbacks; false: none was a Facebook login. */
    boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data);
}
