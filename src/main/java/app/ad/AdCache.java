/*
 * Pairs an ad wrapper with the time value it was stored under; both are set once in the
 * constructor and are only read afterward.
 */
package app.ad;

public class AdCache {
    private AdWrapper mAdWrapper;
    private long mStoreTime;

    public AdCache(AdWrapper adWrapper, long storeTime) {
        mAdWrapper = adWrapper;
        mStoreTime = storeTime;
    }

    public AdWrapper getAdWrapper() {
        return mAdWrapper;
    }

    public long getStoreTime() {
        return mStoreTime;
    }


    @Override
    public String toString() {
        return "AdCache{" +
                "mAdWrapper=" + mAdWrapper +
                ", mStoreTime=" + mStoreTime +
                '}';
    }
}
