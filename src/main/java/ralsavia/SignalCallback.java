/*
 * Forwards a query-info generation result to an AdSignalListener. On success it passes the stored
 * placement id, the query string and the QueryInfo itself; on failure it passes the error string.
 */
package ralsavia;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import adsignal.AdSignalListener;

public class SignalCallback extends QueryInfoGenerationCallback {
    private String placementId;
    private AdSignalListener listener;
    public SignalCallback(String placementId, AdSignalListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String error) {
        listener.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        listener.onSuccess(placementId, queryInfo.getQuery(), queryInfo);
    }
}
