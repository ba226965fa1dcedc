// Stand-in for Google Sign-In (play-services-auth needs Google Play services, which this machine lacks): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestId().build();

    private final boolean requestId;
    private final boolean requestEmail;
    private final boolean requestProfile;
    private final String serverClientId;

    private GoogleSignInOptions(Builder b) {
        requestId = b.requestId;
        requestEmail = b.requestEmail;
        requestProfile = b.requestProfile;
        serverClientId = b.serverClientId;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    boolean isIdTokenRequested() {
        return serverClientId != null;
    }

    public static final class Builder {
        private boolean requestId;
        private boolean requestEmail;
        private boolean requestProfile;
        private String serverClientId;

        public Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            requestId = options.requestId;
            requestEmail = options.requestEmail;
            requestProfile = options.requestProfile;
            serverClientId = options.serverClientId;
        }

        public Builder requestId() {
            requestId = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public Builder requestProfile() {
            requestProfile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
