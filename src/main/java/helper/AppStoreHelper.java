/*
 * Builds an App Store URL by putting an app id into a template, using the AdSession body as the id
 * when none is given.
 */
package helper;

import android.text.TextUtils;

import app.ads.feed.AdSession;
import locator.ServiceLocator;

public class AppStoreHelper {
    private static final String APPSTORE_LINK = "https://itunes.apple.com/app/id{id}?mt=8";

    public static String getAppStoreUrl(String appId) {
        if (TextUtils.isEmpty(appId)) {
            appId = ServiceLocator.get(AdSession.class).getBody();
        }
        return APPSTORE_LINK.replace("{id}", appId);
    }
}
