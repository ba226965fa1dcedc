package adsignal;

import com.unity3d.scar.adapter.common.DispatchGroup;

/**
 * Hands one signal result to the collector: the info goes to the holder (if any), the signal or
 * the error to the failure listener, and the request leaves its dispatch group.
 */
public class AdSignalCallbackAdapter<T> implements AdSignalListener<T> {
    private final DispatchGroup group;
    private final QueryInfoHolder<T> holder;
    private final AdSignalFailureListener result;

    public AdSignalCallbackAdapter(DispatchGroup group, QueryInfoHolder<T> holder, AdSignalFailureListener result) {
        this.group = group;
        this.holder = holder;
        this.result = result;
    }

    public AdSignalCallbackAdapter(DispatchGroup group, AdSignalFailureListener result) {
        this(group, null, result);
    }

    @Override
    public void onSuccess(String placementId, String signal, T info) {
        if (holder != null) {
            holder.put(placementId, info);
        }
        result.addSignal(placementId, signal);
        group.leave();
    }

    @Override
    public void onFailure(String error) {
        result.setError(error);
        group.leave();
    }
}
