// Stand-in for Firebase Authentication (not served here; it needs Google servers): no one is signed in until a test signs a user in, either
// directly (signInForTest) or through the Google Sign-In stand-in (GoogleSignIn.resultIntentForTest
// gives the sign-in screen's answer; its id token then signs in here). Anonymous sign-in makes a new
// anonymous user here, as the auth server would (its tokens are "<uid>.<nonce>").
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    /** Users by provider id + provider uid, so the same account signs in as the same user. */
    private final Map<String, FirebaseUser> usersByProviderUid = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The signed-in anonymous user, else a new one made here. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) currentUser = new FirebaseUser(this, newUid(), true);
        FirebaseUser user = currentUser;
        return Tasks.forResult(() -> user);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        UserInfo info = resolve(credential);
        if (info == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired."));
        }
        FirebaseUser user;
        synchronized (this) {
            String key = info.getProviderId() + "/" + info.getUid();
            user = usersByProviderUid.get(key);
            if (user == null) {
                user = new FirebaseUser(this, newUid(), false);
                user.addProvider(info);
                user.setProfile(info.getDisplayName(), info.getPhotoUrl(), info.getEmail());
                usersByProviderUid.put(key, user);
            }
            currentUser = user;
        }
        FirebaseUser signedIn = user;
        return Tasks.forResult(() -> signedIn);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * Stand-in only: signs a user in as a test asks. providerId null makes an anonymous user;
     * otherwise the user is linked to that provider under the same uid.
     */
    public synchronized FirebaseUser signInForTest(String uid, String providerId, String displayName, String email) {
        FirebaseUser user = new FirebaseUser(this, uid, providerId == null);
        if (providerId != null) {
            user.addProvider(new ProviderUserInfo(uid, providerId, displayName, null, email));
            usersByProviderUid.put(providerId + "/" + uid, user);
        }
        user.setProfile(displayName, null, email);
        currentUser = user;
        return user;
    }

    /** Stand-in only: forgets every user (tests start signed out). */
    public static synchronized void reset() {
        instance = null;
    }

    synchronized Task<Void> deleteUser(FirebaseUser user) {
        if (currentUser != user) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "The user is signed out."));
        }
        usersByProviderUid.values().removeIf(u -> u == user);
        currentUser = null;
        return Tasks.forResult(null);
    }

    /** The provider's profile a credential stands for, or null if it is not one this machine issued. */
    UserInfo resolve(AuthCredential credential) {
        if (credential instanceof GoogleAuthCredential) {
            GoogleSignInAccount account = GoogleSignInAccount.findByIdToken(((GoogleAuthCredential) credential).getIdToken());
            if (account == null) return null;
            return new ProviderUserInfo(account.getId(), GoogleAuthProvider.PROVIDER_ID, account.getDisplayName(),
                    account.getPhotoUrl(), account.getEmail());
        }
        return null;
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    static final class ProviderUserInfo implements UserInfo {
        private final String uid;
        private final String providerId;
        private final String displayName;
        private final Uri photoUrl;
        private final String email;

        ProviderUserInfo(String uid, String providerId, String displayName, Uri photoUrl, String email) {
            this.uid = uid;
            this.providerId = providerId;
            this.displayName = displayName;
            this.photoUrl = photoUrl;
            this.email = email;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public String getProviderId() {
            return providerId;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public Uri getPhotoUrl() {
            return photoUrl;
        }

        @Override
        public String getEmail() {
            return email;
        }
    }
}
