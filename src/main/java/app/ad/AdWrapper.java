/*
 * Holds a loaded ad object together with the AdInfo that describes it, plus per-ad event markers.
 */
package app.ad;

import app.base.AdBase;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdWrapper extends AdBase {
    /**
     * Each marker flips once through compareAndSet, so markLoaded, markClicked and markClosed
     * return true only on their first call, even when called from several threads.
     */
    private AtomicBoolean loadedFlag = new AtomicBoolean(false);

    private AtomicBoolean clickedFlag = new AtomicBoolean(false);

    private AtomicBoolean closedFlag = new AtomicBoolean(false);


    /**
     * A plain, non-atomic bitmask that is written through addFlag.
     */
    private int flags;
    protected AdInfo adInfo;
    protected Object data;

    public String getAdId() {
        // Falls back to "no" (or 0 for weight) while no AdInfo has been set.
        return adInfo == null ? "no" : adInfo.getAdId();
    }

    public String getLevel() {
        return adInfo == null ? "no" : adInfo.getLevel();
    }

    public String getPid() {
        return adInfo == null ? "no" : adInfo.getPid();
    }

    public int getWeight() {
        return this.adInfo == null ? 0 : this.adInfo.getWeight();
    }

    public static AdWrapper create() {
        return new AdWrapper();
    }


    public void addFlag(int flag) {
        this.flags |= flag;
    }

    public boolean markClosed() {
        return this.closedFlag.compareAndSet(false, true);
    }

    public boolean markLoaded() {
        return this.loadedFlag.compareAndSet(false, true);
    }

    public boolean markClicked() {
        return this.clickedFlag.compareAndSet(false, true);
    }

    public Object getData() {
        return data;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public boolean hasFlag(int flag) {
        // Every bit of flag must be set: with flags 0b011, hasFlag(0b010) is true, hasFlag(0b110)
        // is false, and hasFlag(0) is always true.
        return (this.flags & flag) == flag;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
