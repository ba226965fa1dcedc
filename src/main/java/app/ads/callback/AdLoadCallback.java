/*
 * Gives empty bodies to five ad callbacks, so a subclass overrides only the ones it reacts to. The
 * feed's per-item listener and the status screen's listener both extend it this way.
 */
package app.ads.callback;

import app.ad.AdInfo;
import app.ad.AdWrapper;

import ads.callback.AdLoadException;

import java.util.Map;

public class AdLoadCallback extends BaseAdCallback {
    @Override
    public void onAdLoaded(AdWrapper adWrapper) {

    }

    @Override
    public void onAdDisplayed(AdInfo adInfo, boolean isOverrideDefaultBehavior, AdLoadException adError) {

    }

    @Override
    public void onAdEvent(AdWrapper adWrapper, int eventId, Map<String, Object> extraMap) {

    }

    @Override
    public void onAdDismissed(AdInfo adInfo, AdWrapper adWrapper, boolean isActionExecute) {

    }

    @Override
    public void onAdShown(AdWrapper adWrapper) {

    }
}
