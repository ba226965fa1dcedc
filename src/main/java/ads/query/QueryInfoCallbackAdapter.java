/*
 * Passes Google query-info generation callbacks on to an AdSignalListener, adding to each success
 * the ad unit id fixed at construction.
 */
package ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import adsignal.AdSignalListener;

public class QueryInfoCallbackAdapter extends QueryInfoGenerationCallback {

    private String adUnitId;
    private AdSignalListener listener;

    public QueryInfoCallbackAdapter(String adUnitId, AdSignalListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        listener.onSuccess(adUnitId, queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String errorMessage) {
        // Only the message is forwarded; failures do not carry the ad unit id.
        listener.onFailure(errorMessage);
    }
}
