// Stand-in for Firebase Authentication (not served here; it needs Google servers): the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
