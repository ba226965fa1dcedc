// Stand-in for the Facebook SDK (not served in a form that runs without Facebook servers): App Links: deferred app link data. A deferred link comes from
// Facebook's servers after an ad-driven install; none can come here, so the handler gets null (on a
// background thread, as with the real SDK).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        if (context == null) throw new IllegalArgumentException("Argument 'context' cannot be null");
        if (completionHandler == null) throw new IllegalArgumentException("Argument 'completionHandler' cannot be null");
        new Thread(() -> completionHandler.onDeferredAppLinkDataFetched(null), "AppLinkData").start();
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
