package adsignal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the query info generated for each placement, for the ad request that follows.
 */
public class QueryInfoHolder<T> {
    private final Map<String, T> infos = new ConcurrentHashMap<>();

    public void put(String placementId, T info) {
        infos.put(placementId, info);
    }

    public T get(String placementId) {
        return infos.get(placementId);
    }
}
