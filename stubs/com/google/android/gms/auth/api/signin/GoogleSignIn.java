// Stand-in for Google Sign-In (play-services-auth needs Google Play services, which this machine lacks): entry point. No account is signed in on this machine; the
// sign-in screen's answer is the result intent a test hands back (resultIntentForTest), or none
// (cancelled).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    private static final String EXTRA_ID_TOKEN = "googleSignInIdToken";
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : GoogleSignInAccount.findByIdToken(data.getStringExtra(EXTRA_ID_TOKEN));
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(account);
    }

    /**
     * Stand-in only: the result intent of a sign-in screen where the user picked this Google
     * account. Its id token is accepted by the Firebase Auth stand-in.
     */
    public static Intent resultIntentForTest(String accountId, String displayName, String email, Uri photoUrl) {
        String idToken = "google." + accountId + "." + UUID.randomUUID();
        GoogleSignInAccount.issue(new GoogleSignInAccount(accountId, idToken, email, displayName, photoUrl));
        return new Intent().putExtra(EXTRA_ID_TOKEN, idToken);
    }
}
