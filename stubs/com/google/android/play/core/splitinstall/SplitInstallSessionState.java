// Stand-in for Play Feature Delivery (split install; the real library installs modules through the Play Store, which this machine lacks): the state of an install session.
package com.google.android.play.core.splitinstall;

import java.util.List;

public class SplitInstallSessionState {
    private final int sessionId;
    private final int status;
    private final List<String> moduleNames;

    SplitInstallSessionState(int sessionId, int status, List<String> moduleNames) {
        this.sessionId = sessionId;
        this.status = status;
        this.moduleNames = moduleNames;
    }

    public int sessionId() {
        return sessionId;
    }

    public int status() {
        return status;
    }

    public List<String> moduleNames() {
        return moduleNames;
    }
}
