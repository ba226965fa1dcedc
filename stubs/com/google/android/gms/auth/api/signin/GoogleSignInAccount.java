// Stand-in for Google Sign-In (play-services-auth needs Google Play services, which this machine lacks): a signed-in Google account. Accounts are issued only by
// GoogleSignIn.resultIntentForTest; the Firebase Auth stand-in accepts their id tokens.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class GoogleSignInAccount {
    private static final Map<String, GoogleSignInAccount> ISSUED = new HashMap<>();

    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String idToken, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    static synchronized void issue(GoogleSignInAccount account) {
        ISSUED.put(account.idToken, account);
    }

    /** Stand-in only: the account an id token was issued to, or null. */
    public static synchronized GoogleSignInAccount findByIdToken(String idToken) {
        return idToken == null ? null : ISSUED.get(idToken);
    }
}
