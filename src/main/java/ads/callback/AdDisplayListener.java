/*
 * Callback reporting an ad display attempt, its success and any load exception.
 */
package ads.callback;

import app.ad.AdInfo;

public interface AdDisplayListener extends AdCallback {

    void onAdDisplayed(AdInfo adInfo, boolean success, AdLoadException exception);

}
