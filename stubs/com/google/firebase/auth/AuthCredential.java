// Stand-in for Firebase Authentication (not served here; it needs Google servers): a credential from a sign-in provider.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();

    public abstract String getSignInMethod();
}
