// Stand-in for Firebase Authentication (not served here; it needs Google servers): the signed-in user. Users exist only after an anonymous sign-in,
// a test's FirebaseAuth.signInForTest or a sign-in through the Google Sign-In stand-in.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class FirebaseUser implements UserInfo {
    private final FirebaseAuth auth;
    private final String uid;
    private boolean anonymous;
    private String displayName;
    private Uri photoUrl;
    private String email;
    private final List<UserInfo> providerData = new ArrayList<>();
    private String idToken;
    private long idTokenExpiry;

    FirebaseUser(FirebaseAuth auth, String uid, boolean anonymous) {
        this.auth = auth;
        this.uid = uid;
        this.anonymous = anonymous;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public synchronized String getDisplayName() {
        return displayName;
    }

    @Override
    public synchronized Uri getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public synchronized String getEmail() {
        return email;
    }

    public synchronized boolean isAnonymous() {
        return anonymous;
    }

    public synchronized List<? extends UserInfo> getProviderData() {
        return Collections.unmodifiableList(new ArrayList<>(providerData));
    }

    /** A fresh token when asked or when the last one is older than an hour. */
    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (auth.getCurrentUser() != this) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "The user is signed out."));
        }
        long now = System.currentTimeMillis();
        if (forceRefresh || idToken == null || now >= idTokenExpiry) {
            idToken = uid + "." + UUID.randomUUID();
            idTokenExpiry = now + 60 * 60 * 1000L;
        }
        return Tasks.forResult(new GetTokenResult(idToken, idTokenExpiry / 1000));
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (this) {
            if (request.isDisplayNameSet()) displayName = request.getDisplayName();
            if (request.isPhotoUriSet()) photoUrl = request.getPhotoUri();
        }
        return Tasks.forResult(null);
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        UserInfo info = auth.resolve(credential);
        if (info == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."));
        }
        synchronized (this) {
            for (UserInfo p : providerData) {
                if (p.getProviderId().equals(info.getProviderId())) {
                    return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider."));
                }
            }
            addProvider(info);
        }
        return Tasks.forResult(() -> this);
    }

    public Task<Void> delete() {
        return auth.deleteUser(this);
    }

    synchronized void addProvider(UserInfo info) {
        providerData.add(info);
        anonymous = false;
        if (email == null) email = info.getEmail();
    }

    synchronized void setProfile(String displayName, Uri photoUrl, String email) {
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.email = email;
    }
}
