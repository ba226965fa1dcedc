/*
 * Listener for an ad wrapper being loaded, shown or raising numbered events with extras.
 */
package ads.callback;

import app.ad.AdWrapper;

import java.util.Map;

public interface AdLoadListener extends AdBaseListener {

    void onAdLoaded(AdWrapper adWrapper);

    void onAdEvent(AdWrapper adWrapper, int event, Map<String, Object> extras);

    void onAdShown(AdWrapper adWrapper);

}
