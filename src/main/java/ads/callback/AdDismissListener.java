/*
 * Callback reporting that an ad closed, with its info, wrapper and success flag.
 */
package ads.callback;

import app.ad.AdInfo;
import app.ad.AdWrapper;

public interface AdDismissListener extends AdCallback {

    void onAdDismissed(AdInfo adInfo, AdWrapper wrapper, boolean success);

}
